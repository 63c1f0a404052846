/*
 * Adapts Material SnackbarData to DsSnackbar, passing its message, action label and performAction
 * callback.
 */
package com.sysavik.delivery.courier.sdk.ds.components

import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable

@Composable
internal fun DsSnackbarContent(data: SnackbarData) = with(data) {
    DsSnackbar(
        text = message,
        actionText = actionLabel,
        onActionClick = ::performAction,
    )
}
