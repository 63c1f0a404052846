/*
 * Wraps RowSkeletonContent in a full-width skeleton row container, so the icon, two-bar column and
 * trailing bar span the Box parent.
 */
package com.sysavik.delivery.courier.billing.ui.main

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonRowContainer

@Composable
internal fun BoxScope.SkeletonRowItem() = DsSkeletonRowContainer(
    modifier = Modifier.fillMaxWidth(),
    content = { RowSkeletonContent() }
)
