/*
 * Defines the two size presets of the main button as a sealed set of dimensions, shape, text
 * style, paddings and icon size. The classes Large and Small forward every value to the internal
 * objects DsMainButtonSizeLarge and DsMainButtonSizeSmall, and the companion keeps one shared
 * instance of each. Values with @Composable getters read theme composition locals, so they can
 * only be read during composition.
 */
package com.sysavik.delivery.courier.sdk.ds.components.buttons.main.size

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

sealed interface DsMainButtonSize {

    val shape: CornerBasedShape
        @Composable get

    val textStyle: TextStyle
        @Composable get

    val minWidth: Dp
    val minHeight: Dp

    val width: Dp
    val height: Dp

    val contentPaddings: PaddingValues
        @Composable get

    val iconSize: Dp
        @Composable get

    val cornerRadius: Dp
        @Composable get

    class Large : DsMainButtonSize {

        /**
         * The getter returns the singleton object on every access. The internal objects also
         * implement this sealed interface, so an exhaustive when over DsMainButtonSize must cover
         * them as well as Large and Small.
         */
        private val delegate get() = DsMainButtonSizeLarge

        override val shape: CornerBasedShape
            @Composable get() = delegate.shape

        override val textStyle: TextStyle
            @Composable get() = delegate.textStyle

        override val minWidth: Dp = delegate.minWidth
        override val minHeight: Dp = delegate.minHeight

        override val width: Dp = delegate.width
        override val height: Dp = delegate.height

        override val contentPaddings: PaddingValues
            @Composable get() = delegate.contentPaddings

        override val iconSize: Dp
            @Composable get() = delegate.iconSize

        override val cornerRadius: Dp
            @Composable get() = delegate.cornerRadius
    }

    class Small : DsMainButtonSize {

        private val delegate get() = DsMainButtonSizeSmall

        override val shape: CornerBasedShape
            @Composable get() = delegate.shape

        override val textStyle: TextStyle
            @Composable get() = delegate.textStyle

        override val minWidth: Dp = delegate.minWidth
        override val minHeight: Dp = delegate.minHeight

        override val width: Dp = delegate.width
        override val height: Dp = delegate.height

        override val contentPaddings: PaddingValues
            @Composable get() = delegate.contentPaddings

        override val iconSize: Dp
            @Composable get() = delegate.iconSize

        override val cornerRadius: Dp
            @Composable get() = delegate.cornerRadius
    }

    /**
     * Each wrapper holds no state of its own, so one instance per size is enough.
     */
    companion object {
        val Large: Large = Large()
        val Small: Small = Small()
    }
}
