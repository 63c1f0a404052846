/*
 * Draws timer text with LabelText, passing the time string and colour unchanged; the public
 * DsTimerTextStyle.Label class delegates here.
 */
package com.sysavik.delivery.courier.sdk.ds.components.timer.textStyle

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.sysavik.delivery.courier.sdk.ds.components.text.LabelText

/**
 * Стиль текста лейбла для таймера
 */
internal object DsTimerTextStyleLabel : DsTimerTextStyle {
    @Composable
    override fun Text(time: String, color: Color) {
        LabelText(text = time, color = color)
    }
}
