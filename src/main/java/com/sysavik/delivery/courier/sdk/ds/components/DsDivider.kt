/*
 * Draws two thin bars colored from the design-system theme: a short centered drag handle for
 * bottom sheets and a full-width divider line. Each is an empty Box whose only visible content is
 * its background.
 */
package com.sysavik.delivery.courier.sdk.ds.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsShapes
import androidx.compose.ui.unit.dp

/**
 * The ColumnScope receiver is what makes align(CenterHorizontally) available. The modifier has no
 * default, so callers must pass one. The caller's modifier comes first, so its padding sits
 * outside the fixed 48 by 4 dp bar.
 */
@Composable
fun ColumnScope.DsBottomSheetDragBar(modifier: Modifier) {
    Box(
        modifier = modifier
            .width(48.dp)
            .height(4.dp)
            .background(
                color = LocalDsColors.current.onSurface.disable,
                shape = LocalDsShapes.current.small
            )
            .align(Alignment.CenterHorizontally)
    )
}

@Composable
fun DsDivider(modifier: Modifier = Modifier) {
    // Width follows the parent and height is fixed at 1 dp. Caller padding is applied before
    // fillMaxWidth, so it shortens the line.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(
                color = LocalDsColors.current.onSurface.outline,
                shape = RectangleShape
            )
    )
}
