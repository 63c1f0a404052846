/*
 * Shows one full-width skeleton placeholder for a bottom sheet that is loading; as a BoxScope
 * extension it can only be called inside a Box.
 */
package com.sysavik.delivery.courier.sdk.ds.components.bottomSheet

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonComponent

/**
 * Skeleton item shown in a box while bottom sheet content is loading
 */
@Composable
fun BoxScope.DsBottomSheetLoadingBoxItem() {
    // The height stays fixed at 56 dp whatever the size of the Box.
    DsSkeletonComponent(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
    )
}
