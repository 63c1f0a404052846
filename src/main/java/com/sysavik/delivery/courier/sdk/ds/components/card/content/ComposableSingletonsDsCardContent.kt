/*
 * Keeps reusable composable lambdas for card content: a navigate icon for a row slot and a loading
 * skeleton for a column slot. Because each is a val in an object, it is built once and every
 * caller gets the same instance.
 */
package com.sysavik.delivery.courier.sdk.ds.components.card.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.sdk.ds.components.card.DsCardNavigateIcon
import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonComponent

internal object ComposableSingletonsDsCardContent {
    /**
     * The RowScope receiver means this can only be called inside row-based content.
     */
    val navigateIcon: @Composable RowScope.() -> Unit = {
        DsCardNavigateIcon()
    }

    // skeleton
    val skeletonRows: @Composable ColumnScope.() -> Unit = {
        repeat(2) {
            // Each of the two placeholder rows puts a wider bar at the start and a narrower bar at
            // the end, centred vertically.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // widthIn before fillMaxWidth caps the fill, so the bar takes the available width
                // up to 104dp and shrinks when less space is left.
                DsSkeletonComponent(
                    modifier = Modifier
                        .widthIn(max = 104.dp)
                        .fillMaxWidth()
                        .height(16.dp),
                )
                // The trailing bar is capped at 64dp and is 12dp tall, so it stays smaller than
                // the leading bar.
                DsSkeletonComponent(
                    modifier = Modifier
                        .widthIn(max = 64.dp)
                        .fillMaxWidth()
                        .height(12.dp),
                )
            }
        }
    }
}
