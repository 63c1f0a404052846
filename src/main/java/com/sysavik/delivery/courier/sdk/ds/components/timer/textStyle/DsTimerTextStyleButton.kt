/*
 * Draws timer text with ButtonText, passing the time string and colour unchanged; the public
 * DsTimerTextStyle.Button class delegates here.
 */
package com.sysavik.delivery.courier.sdk.ds.components.timer.textStyle

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.sysavik.delivery.courier.sdk.ds.components.text.ButtonText

/**
 * Стиль кнопки для таймера
 */
internal object DsTimerTextStyleButton : DsTimerTextStyle {
    @Composable
    override fun Text(time: String, color: Color) {
        ButtonText(text = time, color = color)
    }
}
