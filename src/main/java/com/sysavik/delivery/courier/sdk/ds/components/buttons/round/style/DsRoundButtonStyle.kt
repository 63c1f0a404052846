/*
 * Maps each round-button style to a background color and a content color, both read through
 * composable getters from LocalDsColors. The colors are looked up when read, so they follow
 * whichever palette the surrounding theme provides, and they can only be read inside composition.
 * The companion holds one shared instance of each style.
 */
package com.sysavik.delivery.courier.sdk.ds.components.buttons.round.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

sealed interface DsRoundButtonStyle {
    val backgroundColor: Color
        @Composable get
    val contentColor: Color
        @Composable get

    /**
     * Primary, Secondary and Tertiary share the same content color and differ only in their
     * background.
     */
    class Primary : DsRoundButtonStyle {
        override val backgroundColor: Color
            @Composable
            get() = LocalDsColors.current.onSurface.outline
        override val contentColor: Color
            @Composable
            get() = LocalDsColors.current.onSurface.high
    }

    class Secondary : DsRoundButtonStyle {
        override val backgroundColor: Color
            @Composable
            get() = LocalDsColors.current.surface.default
        override val contentColor: Color
            @Composable
            get() = LocalDsColors.current.onSurface.high
    }

    class Tertiary : DsRoundButtonStyle {
        override val backgroundColor: Color
            @Composable
            get() = LocalDsColors.current.onSurface.medium
        override val contentColor: Color
            @Composable
            get() = LocalDsColors.current.onSurface.high
    }

    /**
     * Error is the only style whose content color comes from the error palette rather than
     * onSurface.high.
     */
    class Error : DsRoundButtonStyle {
        override val backgroundColor: Color
            @Composable
            get() = LocalDsColors.current.error.surface
        override val contentColor: Color
            @Composable
            get() = LocalDsColors.current.error.onSurface
    }


    companion object {
        val Primary = Primary()
        val Secondary = Secondary()
        val Tertiary = Tertiary()
        val Error = Error()
    }
}
