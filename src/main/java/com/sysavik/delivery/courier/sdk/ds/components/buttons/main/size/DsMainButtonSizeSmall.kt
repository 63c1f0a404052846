/*
 * Supplies the small main button preset: a 32 dp square that takes its small shape and radius and
 * its label text style from the theme.
 */
package com.sysavik.delivery.courier.sdk.ds.components.buttons.main.size

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsRadiuses
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsShapes
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsTypography

internal object DsMainButtonSizeSmall : DsMainButtonSize {

    override val shape: CornerBasedShape
        /**
         * Shape, text style and radius are read on each call from whatever LocalDsShapes,
         * LocalDsTypography and LocalDsRadiuses currently provide.
         */
        @Composable get() = LocalDsShapes.current.small

    override val textStyle: TextStyle
        @Composable get() = LocalDsTypography.current.label

    override val minWidth: Dp = 32.dp
    override val minHeight: Dp = 32.dp

    override val width: Dp = 32.dp
    override val height: Dp = 32.dp

    override val contentPaddings: PaddingValues
        /**
         * Padding of 4 dp at top and bottom leaves 32 - 2 × 4 = 24 dp of height for content,
         * enough for the 16 dp icon. Horizontal padding is wider, at 12 dp on each side.
         */
        @Composable get() = PaddingValues(horizontal = 12.dp, vertical = 4.dp)

    override val iconSize: Dp
        @Composable get() = 16.dp

    override val cornerRadius: Dp
        @Composable get() = LocalDsRadiuses.current.small
}
