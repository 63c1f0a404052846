/*
 * Card rows get two small icons here: a leading icon that falls back to an empty spacer of the
 * same size when no resource is given, and a fixed navigation icon. Both default their tint to the
 * theme's disabled on-surface color from LocalDsColors.
 */
package com.sysavik.delivery.courier.sdk.ds.components.card

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * Shows an icon on the left in the required color.
 *
 * @param iconRes Icon resource.
 * @param tint Icon color.
 */
@Composable
internal fun DsCardLeadIcon(
    @DrawableRes iconRes: Int?,
    tint: Color = LocalDsColors.current.onSurface.disable,
    size: Dp = 16.dp,
) {
    // A null iconRes skips the let block and emits the Spacer, so the leading slot takes up the
    // same size with or without an icon.
    iconRes?.let {
        Icon(
            modifier = Modifier.size(size),
            painter = painterResource(it),
            contentDescription = null,
            tint = tint,
        )
    } ?: Spacer(modifier = Modifier.size(size))
}

/**
 * The size is fixed at 24 dp and the ic_up_outline drawable is rotated by 90 degrees, so callers
 * can change only the tint.
 */
@Composable
internal fun DsCardNavigateIcon(
    tint: Color = LocalDsColors.current.onSurface.disable,
) {
    Icon(
        modifier = Modifier
            .size(24.dp)
            .rotate(90f),
        painter = painterResource(R.drawable.ic_up_outline),
        contentDescription = null,
        tint = tint,
    )
}
