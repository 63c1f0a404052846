/*
 * Draws pill-shaped chips that show text and an optional trailing icon, plus a horizontally
 * scrolling lazy row to lay them out, all coloured from LocalDsColors. DsChipRowContainer takes
 * its LazyListState from the caller, so the caller keeps the scroll position. Chips are added
 * through its LazyListScope content lambda.
 */
package com.sysavik.delivery.courier.sdk.ds.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.ext.clickableNoRipple
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

@Composable
fun DsChip(
    text: String,
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int?,
    onClick: () -> Unit
) = run {
    // Modifier order matters here. The background is drawn before the padding, so the fill covers
    // the padded area. The click modifier also comes before the padding, so the whole pill,
    // padding included, is tappable. A 50 percent corner radius gives fully rounded ends: a 32dp
    // tall chip gets a 16dp radius.
    Row(
        modifier = modifier
            .background(
                color = LocalDsColors.current.onSurface.outline,
                shape = RoundedCornerShape(
                    percent = 50
                )
            )
            .clipToBounds()
            .clickableNoRipple(onClick = onClick)
            .padding(
                horizontal = 16.dp,
                vertical = 6.dp
            ),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Body2Text(
            text = text
        )

        // The icon is drawn only when iconRes is not null, and it sits 8dp after the text because
        // of spacedBy.
        iconRes?.let {
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = LocalDsColors.current.onSurface.high
            )
        }
    }
}

@Composable
fun DsChipRowContainer(
    modifier: Modifier = Modifier,
    state: LazyListState,
    content: LazyListScope.() -> Unit
) = run {
    // The vertical padding sits outside the scrolling area. The horizontal contentPadding sits
    // inside it, so the first and last chips start 16dp in from the edges, but chips can still
    // scroll up to the edges.
    LazyRow(
        modifier = modifier.padding(vertical = 16.dp),
        state = state,
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        content = content,
    )
}
