/*
 * Draws two text bars for the avatar placeholder row: a 12 dp high, 116 dp wide bar, then a 16 dp
 * high, 192 dp wide bar.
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
 * The ColumnScope receiver restricts calls to a column, such as the one AvatarRowSkeletonContent
 * provides, which stacks the bars in call order.
 */
@Composable
internal fun ColumnScope.TitleAndSubtitleSkeleton() {
    DsSkeletonComponent(
        modifier = Modifier
            .height(12.dp)
            .width(116.dp)
    )
    DsSkeletonComponent(
        modifier = Modifier
            .height(16.dp)
            .width(192.dp)
    )
}
