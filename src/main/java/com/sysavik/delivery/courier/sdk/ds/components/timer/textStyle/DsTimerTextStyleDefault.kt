/*
 * Draws timer text with H4Text, passing the time string and colour unchanged; the public
 * DsTimerTextStyle.Default class delegates here.
 */
package com.sysavik.delivery.courier.sdk.ds.components.timer.textStyle

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.sysavik.delivery.courier.sdk.ds.components.text.H4Text

/**
 * Стиль текста для таймера по дефолту
 */
internal object DsTimerTextStyleDefault : DsTimerTextStyle {
    @Composable
    override fun Text(time: String, color: Color) {
        H4Text(text = time, color = color)
    }
}
