package com.sysavik.delivery.courier.sdk.ds.components.badge.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * Definition of [DsBadge] background and content colors
 */
sealed interface DsBadgeStyle {

    /**
     * [DsBadge] default style
     */
    class Default : DsBadgeStyle {

        /**
         * Colors are read from LocalDsColors when composed, so badges follow the current theme.
         */
        @Composable
        override fun backgroundColor(): Color = LocalDsColors.current.error.onSurface

        @Composable
        override fun contentColor(): Color = LocalDsColors.current.onPrimary.high
    }

    /**
     * [DsBadge] warning style
     */
    class Warning : DsBadgeStyle {

        @Composable
        override fun backgroundColor(): Color = LocalDsColors.current.warning.onSurface

        /**
         * Same content color as Default; only the background tells the two apart.
         */
        @Composable
        override fun contentColor(): Color = LocalDsColors.current.onPrimary.high
    }

    /**
     * [DsBadge] disabled style
     */
    class Disabled : DsBadgeStyle {

        @Composable
        override fun backgroundColor(): Color = LocalDsColors.current.onSurface.outline

        /**
         * Unlike the other styles, the content color comes from onSurface rather than onPrimary.
         */
        @Composable
        override fun contentColor(): Color = LocalDsColors.current.onSurface.strong
    }

    /**
     * Background color for [DsBadge]
     */
    @Composable
    fun backgroundColor(): Color

    /**
     * Content color for [DsBadge]
     */
    @Composable
    fun contentColor(): Color

    /**
     * Each style class has no state, so one shared instance each is enough. The classes do not
     * override equals, so a separately constructed style never equals these instances.
     */
    companion object {

        /**
         * Default style instance
         */
        val Default = Default()

        /**
         * Warning style instance
         */
        val Warning = Warning()

        /**
         * Disabled style instance
         */
        val Disabled = Disabled()
    }
}
