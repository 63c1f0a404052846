/*
 * Draws two text bars for RowSkeletonContent: a 16 dp high, 88 dp wide bar, then a 12 dp high, 136
 * dp wide bar, stacked by the enclosing column.
 */
package com.sysavik.delivery.courier.billing.ui.main

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonComponent

/**
 * The order is the reverse of TitleAndSubtitleSkeleton, so the taller bar comes first here.
 */
@Composable
internal fun ColumnScope.ValueAndLabelSkeleton() {
    DsSkeletonComponent(
        modifier = Modifier
            .height(16.dp)
            .width(88.dp)
    )
    DsSkeletonComponent(
        modifier = Modifier
            .height(12.dp)
            .width(136.dp)
    )
}
