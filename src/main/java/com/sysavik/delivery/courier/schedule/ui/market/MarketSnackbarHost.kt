/*
 * Shows the market screen's snackbars through the design-system host. The host is padded by the
 * navigation bar insets, so snackbars sit above the system navigation bar instead of under it.
 */
package com.sysavik.delivery.courier.schedule.ui.market

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.sysavik.delivery.courier.sdk.ds.components.DsSnackbarHost

@Composable
internal fun MarketSnackbarHost(
    state: SnackbarHostState
) {
    val navBars = WindowInsets.navigationBars
    DsSnackbarHost(
        snackbarHostState = state,
        modifier = Modifier.windowInsetsPadding(
            navBars
        )
    )
}
