/*
 * Picks a header background brush for each state by reading the matching gradient from the current
 * LocalDsColors. The result therefore follows whatever theme colors are provided above the caller.
 * Because it reads a composition local, backgroundBrush can only be called from a composable.
 */
package com.sysavik.delivery.courier.sdk.ds.components.container.headerState.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * Стиль состояния заголовка
 */
interface DsHeaderStateStyle {

    /**
     * Кисть, отвечающая за фон
     */
    @Composable
    fun backgroundBrush(): Brush

    /**
     * Успешно
     */
    class Success : DsHeaderStateStyle {

        @Composable
        override fun backgroundBrush(): Brush = LocalDsColors.current.gradient.success
    }

    /**
     * Ошибка
     */
    class Error : DsHeaderStateStyle {

        @Composable
        override fun backgroundBrush(): Brush = LocalDsColors.current.gradient.error
    }

    /**
     * Предупреждение
     */
    class Warning : DsHeaderStateStyle {

        @Composable
        override fun backgroundBrush(): Brush = LocalDsColors.current.gradient.warning
    }

    /**
     * The styles hold no state, so one shared instance per style can be reused everywhere instead
     * of constructing new ones.
     */
    companion object {

        val Success = Success()

        val Warning = Warning()

        val Error = Error()
    }
}
