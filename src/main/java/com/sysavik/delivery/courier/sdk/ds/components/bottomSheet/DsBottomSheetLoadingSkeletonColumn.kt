/*
 * Shows a skeleton column container for a loading bottom sheet, padded 16 dp from the top.
 */
package com.sysavik.delivery.courier.sdk.ds.components.bottomSheet

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonColumnContainer

/**
 * Skeleton column shown while bottom sheet content is loading
 */
@Composable
fun DsBottomSheetLoadingSkeletonColumn() {
    // The 16 dp top padding and 16 dp spacing match the 16 dp gap used under the drag bar.
    DsSkeletonColumnContainer(
        modifier = Modifier.padding(top = 16.dp),
        spacing = 16.dp,
    ) {
    }
}
