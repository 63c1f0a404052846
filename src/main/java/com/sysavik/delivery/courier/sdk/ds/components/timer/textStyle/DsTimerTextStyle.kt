/*
 * Chooses which typography composable draws a timer's text. Each nested style forwards time and
 * color unchanged to an internal singleton, which calls a single text component. The companion
 * holds one shared instance per style, so callers pass DsTimerTextStyle.Label and so on.
 */
package com.sysavik.delivery.courier.sdk.ds.components.timer.textStyle

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Стили шрифта таймера
 */
interface DsTimerTextStyle {

    /**
     * Отображение таймера
     * @param time Текст таймера
     * @param color Цвет текста
     */
    @Composable
    fun Text(time: String, color: Color)

    /**
     * Стиль по дефолту
     */
    class Default : DsTimerTextStyle {
        // DsTimerTextStyleDefault is internal, so outside this module the public nested class is
        // the only way to select it.
        @Composable
        override fun Text(time: String, color: Color) {
            DsTimerTextStyleDefault.Text(time = time, color = color)
        }
    }

    /**
     * Стиль кнопки
     */
    class Button : DsTimerTextStyle {
        @Composable
        override fun Text(time: String, color: Color) {
            DsTimerTextStyleButton.Text(time = time, color = color)
        }
    }

    /**
     * Стиль лейбла
     */
    class Label : DsTimerTextStyle {
        @Composable
        override fun Text(time: String, color: Color) {
            DsTimerTextStyleLabel.Text(time = time, color = color)
        }
    }

    companion object {
        val Default: Default = Default()
        val Label: Label = Label()
        val Button: Button = Button()
    }
}
