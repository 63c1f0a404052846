/*
 * Draws a thinner version of the two-bar skeleton row: both bars are 12dp tall, and the fixed bar
 * is 64dp instead of 96dp.
 */
package com.sysavik.delivery.courier.billing.ui.details

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonComponent

@Composable
internal fun RowScope.SmallSkeletonRowContent() {
    // Weight 1 gives this bar the width left after the 64dp bar. In a 300dp row, ignoring spacing,
    // it gets 236dp.
    DsSkeletonComponent(modifier = Modifier.weight(1f).height(12.dp))
    DsSkeletonComponent(modifier = Modifier.width(64.dp).height(12.dp))
}
