/*
 * Draws two 16dp-tall skeleton bars in a row: a fixed 96dp bar, and a bar before it that grows to
 * take the remaining width.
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
internal fun RowScope.SkeletonWeightedContent() {
    // Weight 1 lets this bar take the width left after the fixed bar. In a 360dp row, ignoring
    // spacing, it gets 264dp.
    DsSkeletonComponent(modifier = Modifier.weight(1f).height(16.dp))
    DsSkeletonComponent(modifier = Modifier.width(96.dp).height(16.dp))
}
