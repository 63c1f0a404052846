/*
 * Draws a loading placeholder of ten stacked skeleton groups, each a short half-width bar above a
 * taller full-width block, meant to run inside a Column's scope.
 */
package com.sysavik.delivery.courier.schedule.ui.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonComponent

/**
 * Kept in a top-level value, so every caller shares one lambda instance.
 */
public val lambda789403896: @Composable ColumnScope.() -> Unit = { // skeleton.
    repeat(times = 10) {
        // Each group puts 8 dp between its two bars, while the gap between the ten groups is left
        // to the caller's column.
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            DsSkeletonComponent(
                modifier = Modifier
                    .fillMaxWidth(0.5f)
                    .height(16.dp),
            )

            // 60 dp tall against the 16 dp bar above.
            DsSkeletonComponent(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .height(60.dp),
            )
        }
    }
}
