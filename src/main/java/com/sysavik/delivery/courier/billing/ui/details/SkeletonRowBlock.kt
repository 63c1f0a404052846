/*
 * Wraps SkeletonWeightedContent in a skeleton row container, so its two bars sit side by side.
 */
package com.sysavik.delivery.courier.billing.ui.details

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonRowContainer

/**
 * The RowScope receiver means the block itself must also be placed inside a Row.
 */
@Composable
internal fun RowScope.SkeletonRowBlock() {
    DsSkeletonRowContainer {
        SkeletonWeightedContent()
    }
}
