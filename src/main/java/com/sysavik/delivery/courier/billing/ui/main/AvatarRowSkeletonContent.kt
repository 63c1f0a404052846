/*
 * Lays out a loading placeholder row: a column of two text bars from TitleAndSubtitleSkeleton,
 * then a round avatar block.
 */
package com.sysavik.delivery.courier.billing.ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonColumnContainer
import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonComponent

@Composable
internal fun RowScope.AvatarRowSkeletonContent() {
    // weight(1.0f) lets the text column take all width the 40 dp circle leaves, which keeps the
    // circle at the row's end.
    DsSkeletonColumnContainer(
        modifier = Modifier.weight(1.0f),
        content = { TitleAndSubtitleSkeleton() }
    )
    DsSkeletonComponent(
        modifier = Modifier.size(40.dp),
        shape = CircleShape,
    )
}
