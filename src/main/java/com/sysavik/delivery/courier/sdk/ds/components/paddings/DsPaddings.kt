/*
 * Defines a closed set of padding presets, each giving a fixed horizontal and a fixed vertical
 * spacing in Dp. Callers pick a preset, usually one of the shared instances in the companion, and
 * read both values from composable code. Because the interface is sealed, a `when` over its
 * subclasses can be exhaustive.
 */
package com.sysavik.delivery.courier.sdk.ds.components.paddings

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

sealed interface DsPaddings {
    /**
     * Holds one prebuilt instance of each preset. The subclasses are plain classes without an
     * equals override, so a freshly built `Small()` is not equal to `DsPaddings.Small`. Compare
     * presets with `is` checks instead.
     */
    companion object {
        val Zero = Zero()
        val ExtraSmall = ExtraSmall()
        val Small = Small()
        val Regular = Regular()
        val Medium = Medium()
        val Large = Large()
        val ExtraLarge = ExtraLarge()
        val VerticalSmall = VerticalSmall()
        val VerticalMedium = VerticalMedium()
        val VerticalLarge = VerticalLarge()
        val HorizontalLarge = HorizontalLarge()
    }

    /**
     * With the getter marked composable, both properties can only be read inside a composable
     * function.
     */
    @get:Composable
    val horizontalPadding: Dp

    @get:Composable
    val verticalPadding: Dp

    class Zero : DsPaddings {
        @get:Composable
        override val horizontalPadding: Dp
            get() = 0.dp

        @get:Composable
        override val verticalPadding: Dp
            get() = 0.dp
    }

    /**
     * The Vertical presets keep horizontal padding at zero, so they only add space above and
     * below.
     */
    class VerticalSmall : DsPaddings {
        @get:Composable
        override val horizontalPadding: Dp
            get() = 0.dp

        @get:Composable
        override val verticalPadding: Dp
            get() = 8.dp
    }

    class VerticalMedium : DsPaddings {
        @get:Composable
        override val horizontalPadding: Dp
            get() = 0.dp

        @get:Composable
        override val verticalPadding: Dp
            get() = 12.dp
    }

    class VerticalLarge : DsPaddings {
        @get:Composable
        override val horizontalPadding: Dp
            get() = 0.dp

        @get:Composable
        override val verticalPadding: Dp
            get() = 16.dp
    }

    class HorizontalLarge : DsPaddings {
        @get:Composable
        override val horizontalPadding: Dp
            get() = 16.dp

        @get:Composable
        override val verticalPadding: Dp
            get() = 0.dp
    }

    /**
     * ExtraSmall is the only preset with 4.dp vertically. Every other non-zero vertical value is
     * 8, 12 or 16.
     */
    class ExtraSmall : DsPaddings {
        @get:Composable
        override val horizontalPadding: Dp
            get() = 8.dp

        @get:Composable
        override val verticalPadding: Dp
            get() = 4.dp
    }

    class Small : DsPaddings {
        @get:Composable
        override val horizontalPadding: Dp
            get() = 8.dp

        @get:Composable
        override val verticalPadding: Dp
            get() = 8.dp
    }

    class Regular : DsPaddings {
        @get:Composable
        override val horizontalPadding: Dp
            get() = 12.dp

        @get:Composable
        override val verticalPadding: Dp
            get() = 12.dp
    }

    /**
     * The named sizes do not grow on both axes. Medium is 16 by 8, which is wider but shorter than
     * Regular at 12 by 12.
     */
    class Medium : DsPaddings {
        @get:Composable
        override val horizontalPadding: Dp
            get() = 16.dp

        @get:Composable
        override val verticalPadding: Dp
            get() = 8.dp
    }

    class Large : DsPaddings {
        @get:Composable
        override val horizontalPadding: Dp
            get() = 16.dp

        @get:Composable
        override val verticalPadding: Dp
            get() = 12.dp
    }

    /**
     * ExtraLarge gives 16.dp on both axes, which matches VerticalLarge and HorizontalLarge applied
     * together.
     */
    class ExtraLarge : DsPaddings {
        @get:Composable
        override val horizontalPadding: Dp
            get() = 16.dp

        @get:Composable
        override val verticalPadding: Dp
            get() = 16.dp
    }
}
