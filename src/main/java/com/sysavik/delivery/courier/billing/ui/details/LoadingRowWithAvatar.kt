/*
 * Draws a skeleton row with a round avatar placeholder on the left and a column of text-line
 * placeholders beside it.
 */
package com.sysavik.delivery.courier.billing.ui.details

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonColumnContainer
import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonComponent

@Composable
internal fun RowScope.LoadingRowWithAvatar() {
    // The avatar is a 32dp circle, and it is measured first at its fixed size.
    DsSkeletonComponent(modifier = Modifier.size(32.dp), shape = CircleShape)
    // Because it comes after the fixed-size avatar in the Row, fillMaxWidth takes only the width
    // left over. The 10dp top padding moves the lines down relative to the avatar.
    DsSkeletonColumnContainer(
        modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
        spacing = 16.dp,
    ) {
        LoadingRows()
    }
}
