/*
 * Describes the two round-button sizes as a sealed interface whose composable getters return fixed
 * dp values for the outer container and the inner icon. The companion keeps one shared instance of
 * each, so callers can pass DsRoundButtonSize.Large or Small instead of building new objects.
 */
package com.sysavik.delivery.courier.sdk.ds.components.buttons.round.size

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Sizes are in dp. Large leaves (40 - 24) / 2 = 8 around the icon on
 * each side, and Small leaves (24 - 18) / 2 = 3.
 */
sealed interface DsRoundButtonSize {
    val containerSize: Dp
        @Composable get
    val iconSize: Dp
        @Composable get

    class Large : DsRoundButtonSize {
        override val containerSize: Dp
            @Composable
            get() = 40.dp
        override val iconSize: Dp
            @Composable
            get() = 24.dp
    }

    class Small : DsRoundButtonSize {
        override val containerSize: Dp
            @Composable
            get() = 24.dp
        override val iconSize: Dp
            @Composable
            get() = 18.dp
    }

    companion object {
        val Large = Large()
        val Small = Small()
    }
}
