/*
 * Supplies the large main button preset: a fixed 56 dp square that takes its shape, corner radius
 * and button text style from the theme.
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

internal object DsMainButtonSizeLarge : DsMainButtonSize {

    override val shape: CornerBasedShape
        /**
         * Shape, text style and corner radius are read from theme composition locals on each call,
         * so they change with the provided theme. The dimensions are constants.
         */
        @Composable get() = LocalDsShapes.current.large

    override val textStyle: TextStyle
        @Composable get() = LocalDsTypography.current.button

    override val minWidth: Dp = 56.dp
    override val minHeight: Dp = 56.dp

    override val width: Dp = 56.dp
    override val height: Dp = 56.dp

    /**
     * Padding of 16 dp on every side leaves 56 - 2 × 16 = 24 dp for content, which is exactly the
     * icon size below.
     */
    override val contentPaddings: PaddingValues
        @Composable get() = PaddingValues(all = 16.dp)

    override val iconSize: Dp
        @Composable get() = 24.dp

    override val cornerRadius: Dp
        @Composable get() = LocalDsRadiuses.current.large
}
