/*
 * Draws the top strip of a bottom sheet: a full-width column filled with the theme surface color
 * and rounded only at its top corners. It registers an empty click handler without ripple, and
 * below a top gap it either shows the drag bar or leaves plain space.
 */
package com.sysavik.delivery.courier.sdk.ds.components.bottomSheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.sdk.ds.components.DsBottomSheetDragBar
import com.sysavik.delivery.courier.sdk.ds.ext.clickableNoRipple
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsShapes

/**
 * Bottom sheet drag handle
 *
 * @param showDragBar show or not drag bar
 * @param modifier modifier
 */
@Composable
fun DsBottomSheetDragHandle(
    showDragBar: Boolean,
    modifier: Modifier = Modifier,
) {
    val color: Color = LocalDsColors.current.surface.default
    // Only the top corners keep the theme's large radius; the bottom corners are squared to zero.
    val shape: CornerBasedShape = LocalDsShapes.current.large
        .copy(bottomStart = CornerSize(0.dp), bottomEnd = CornerSize(0.dp))
    // The color and click handling come before the caller's modifier, which is appended with then,
    // so any padding the caller passes falls inside the colored area.
    val paddingValues = Modifier
        .fillMaxWidth()
        .background(color, shape)
        .clickableNoRipple {
            //ignore click
        }
    // With the bar the strip is a 12 dp spacer plus the bar with 16 dp padding under it; without
    // it, only a 24 dp spacer.
    val spacerHeight = if (showDragBar) {
        12
    } else {
        24
    }
    Column(
        modifier = paddingValues.then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.size(spacerHeight.dp))
        if (showDragBar) {
            DsBottomSheetDragBar(modifier = Modifier.padding(bottom = 16.dp))
        }
    }
}
