/*
 * Draws the skeleton placeholder shown while billing details load: a full-width column container
 * that holds the shared LoadingItems placeholders.
 */
package com.sysavik.delivery.courier.billing.ui.details

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonColumnContainer

@Composable
internal fun LoadingColumn() {
    // The top padding is 8dp, and the container puts 16dp between each pair of stacked items.
    DsSkeletonColumnContainer(
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        spacing = 16.dp,
    ) {
        LoadingItems()
    }
}
