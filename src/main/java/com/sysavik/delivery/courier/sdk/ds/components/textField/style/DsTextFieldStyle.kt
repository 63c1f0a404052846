/*
 * Defines the visual settings a text field reads: border, container color and shape, padding,
 * minimum height, and whether the placeholder hides on focus. Border, color and shape come from
 * theme composition locals, so their getters are @Composable. The sealed interface limits
 * implementations to this module, and the companion holds one shared instance of each nested
 * style. Default draws a 1.dp outlined, large-shaped container at least 56.dp high. Transparent
 * drops border, fill and padding, uses 40.dp and hides the placeholder on focus.
 */
package com.sysavik.delivery.courier.sdk.ds.components.textField.style

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsShapes

public sealed interface DsTextFieldStyle {

    /**
     * Composable getters can only be read during composition; the plain members below can be read
     * anywhere.
     */
    public val borderStroke: BorderStroke
        @Composable
        get

    public val containerColor: Color
        @Composable
        get

    public val containerShape: Shape
        @Composable
        get

    public val decorationBoxPaddings: PaddingValues

    public val minHeight: Dp

    public val dismissPlaceholderOnFocus: Boolean

    public companion object {

        /**
         * Neither style holds state, so these shared instances can be reused everywhere; as plain
         * classes, separate instances compare equal only by identity.
         */
        public val Default: Default = Default()

        public val Transparent: Transparent = Transparent()
    }

    public class Default : DsTextFieldStyle {

        override val borderStroke: BorderStroke
            @Composable
            get() = BorderStroke(
                    width = 1.dp,
                    color = LocalDsColors.current.onSurface.outline
            )

        override val containerColor: Color
            /**
             * The fill uses the same outline color as the border above.
             */
            @Composable
            get() = LocalDsColors.current.onSurface.outline

        override val containerShape: Shape
            @Composable
            get() = LocalDsShapes.current.large

        override val decorationBoxPaddings: PaddingValues
            get() = PaddingValues(horizontal = 16.dp)

        override val minHeight: Dp
            get() = 56.dp

        override val dismissPlaceholderOnFocus: Boolean
            get() = false

    }

    public class Transparent : DsTextFieldStyle {

        /**
         * Zero width and a transparent color keep a non-null stroke that draws nothing.
         */
        override val borderStroke: BorderStroke
            @Composable
            get() = BorderStroke(
                    width = 0.dp,
                    color = Color.Transparent
            )

        override val containerColor: Color
            @Composable
            get() = Color.Transparent

        override val containerShape: Shape
            @Composable
            get() = RectangleShape

        override val decorationBoxPaddings: PaddingValues
            get() = PaddingValues(0.dp)

        override val minHeight: Dp
            get() = 40.dp

        /**
         * This differs from Default, which keeps the placeholder while focused.
         */
        override val dismissPlaceholderOnFocus: Boolean
            get() = true

    }
}
