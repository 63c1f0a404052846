package com.sysavik.delivery.courier.sdk.ds.components.buttons.round.size

import androidx.compose.runtime.Composable

/**
 * Sizes are plain floats with no unit attached. Large leaves (40 - 24) / 2 = 8 around the icon on
 * each side, and Small leaves (24 - 18) / 2 = 3.
 */
sealed interface DsRoundButtonSize {
    val containerSize: Float
        @Composable get
    val iconSize: Float
        @Composable get

    class Large : DsRoundButtonSize {
        override val containerSize: Float
            @Composable
            get() = 40f
        override val iconSize: Float
            @Composable
            get() = 24f
    }

    class Small : DsRoundButtonSize {
        override val containerSize: Float
            @Composable
            get() = 24f
        override val iconSize: Float
            @Composable
            get() = 18f
    }

    companion object {
        val Large = Large()
        val Small = Small()
    }
}
