package com.sysavik.delivery.courier.sdk.ds.components.paddings

import androidx.compose.runtime.Composable

/**
 * Sealed, so a when over "is" checks on the eleven classes is exhaustive without an else branch.
 */
sealed interface DsPaddings {
    /**
     * Shared instances. None of these classes overrides equals, so a new Zero() is not equal to
     * DsPaddings.Zero. Compare with "is" checks or reuse these instances.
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
     * Composable getter, readable only during composition and not from plain code or callbacks.
     */
    @get:Composable
    val horizontalPadding: Float

    @get:Composable
    val verticalPadding: Float

    class Zero : DsPaddings {
        @get:Composable
        override val horizontalPadding: Float
            get() = 0f

        @get:Composable
        override val verticalPadding: Float
            get() = 0f
    }

    /**
     * The Vertical variants keep horizontal padding at 0, and HorizontalLarge keeps vertical
     * padding at 0, so each one pads a single axis.
     */
    class VerticalSmall : DsPaddings {
        @get:Composable
        override val horizontalPadding: Float
            get() = 0f

        @get:Composable
        override val verticalPadding: Float
            get() = 8f
    }

    class VerticalMedium : DsPaddings {
        @get:Composable
        override val horizontalPadding: Float
            get() = 0f

        @get:Composable
        override val verticalPadding: Float
            get() = 12f
    }

    class VerticalLarge : DsPaddings {
        @get:Composable
        override val horizontalPadding: Float
            get() = 0f

        @get:Composable
        override val verticalPadding: Float
            get() = 16f
    }

    class HorizontalLarge : DsPaddings {
        @get:Composable
        override val horizontalPadding: Float
            get() = 16f

        @get:Composable
        override val verticalPadding: Float
            get() = 0f
    }

    class ExtraSmall : DsPaddings {
        @get:Composable
        override val horizontalPadding: Float
            get() = 8f

        @get:Composable
        override val verticalPadding: Float
            get() = 4f
    }

    class Small : DsPaddings {
        @get:Composable
        override val horizontalPadding: Float
            get() = 8f

        @get:Composable
        override val verticalPadding: Float
            get() = 8f
    }

    class Regular : DsPaddings {
        @get:Composable
        override val horizontalPadding: Float
            get() = 12f

        @get:Composable
        override val verticalPadding: Float
            get() = 12f
    }

    /**
     * Unlike Small, Regular and ExtraLarge, the two axes differ here: 16 horizontal and 8
     * vertical.
     */
    class Medium : DsPaddings {
        @get:Composable
        override val horizontalPadding: Float
            get() = 16f

        @get:Composable
        override val verticalPadding: Float
            get() = 8f
    }

    class Large : DsPaddings {
        @get:Composable
        override val horizontalPadding: Float
            get() = 16f

        @get:Composable
        override val verticalPadding: Float
            get() = 12f
    }

    class ExtraLarge : DsPaddings {
        @get:Composable
        override val horizontalPadding: Float
            get() = 16f

        @get:Composable
        override val verticalPadding: Float
            get() = 16f
    }
}
