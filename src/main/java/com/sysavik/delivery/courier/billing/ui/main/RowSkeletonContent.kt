/*
 * Lays out a loading placeholder row in three parts: a 16 dp square icon block, a weighted column
 * of bars from ValueAndLabelSkeleton, and a 12 by 64 dp trailing bar.
 */
package com.sysavik.delivery.courier.billing.ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonColumnContainer
import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonComponent
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsShapes

@Composable
internal fun RowScope.RowSkeletonContent() {
    DsSkeletonComponent(
        modifier = Modifier.size(16.dp),
        shape = LocalDsShapes.current.extraSmall,
    )
    // weight(1.0f) lets this column fill whatever width the 16 dp block and 64 dp bar leave,
    // keeping the trailing bar at the row's end.
    DsSkeletonColumnContainer(
        modifier = Modifier.weight(1.0f),
        content = { ValueAndLabelSkeleton() }
    )
    DsSkeletonComponent(
        modifier = Modifier
            .height(12.dp)
            .width(64.dp)
    )
}
