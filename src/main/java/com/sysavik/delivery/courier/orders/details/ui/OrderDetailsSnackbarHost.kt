/*
 * Wraps the design-system snackbar host so order details shows snackbars from the caller's
 * SnackbarHostState.
 */
package com.sysavik.delivery.courier.orders.details.ui

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.sdk.ds.components.DsSnackbarHost

@Composable
internal fun OrderDetailsSnackbarHost(state: SnackbarHostState) = DsSnackbarHost(snackbarHostState = state)
