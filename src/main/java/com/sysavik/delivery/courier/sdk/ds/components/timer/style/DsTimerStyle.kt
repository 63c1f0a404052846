/*
 * Maps each timer state to a text colour read from LocalDsColors, so textColor must run inside
 * composition and follows the provided theme; Default, Disabled and Error each pick one palette
 * entry.
 */
package com.sysavik.delivery.courier.sdk.ds.components.timer.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * Интерфейс типов стилей таймера
 */
interface DsTimerStyle {

    /**
     * Цвет шрифта таймера
     */
    @Composable
    fun textColor(): Color

    /**
     * Стиль по дефолту
     */
    class Default : DsTimerStyle {
        @Composable
        override fun textColor(): Color = LocalDsColors.current.onSurface.high
    }

    /**
     * Стиль для отключенного таймера
     */
    class Disabled : DsTimerStyle {
        @Composable
        override fun textColor(): Color = LocalDsColors.current.onSurface.disable
    }

    /**
     * Стиль для ошибки
     */
    class Error : DsTimerStyle {
        @Composable
        override fun textColor(): Color = LocalDsColors.current.error.onSurface
    }

    /**
     * The companion vals share the nested class names, so DsTimerStyle.Default yields this shared
     * instance while Default() still builds a new one.
     */
    companion object {
        val Default: Default = Default()
        val Disabled: Disabled = Disabled()
        val Error: Error = Error()
    }
}
