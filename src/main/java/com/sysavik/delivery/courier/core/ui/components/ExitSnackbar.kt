package com.sysavik.delivery.courier.core.ui.components

import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult
import androidx.compose.runtime.MutableState

// Disarms the pending exit once the hint snackbar is dismissed.
private suspend fun showExitSnackbar(
    snackbarHostState: SnackbarHostState,
    exitMessage: String,
    exitState: MutableState<Boolean>
) {
    // showSnackbar suspends until the snackbar closes; ActionPerformed leaves the exit state
    // armed.
    if (snackbarHostState.showSnackbar(exitMessage) == SnackbarResult.Dismissed) {
        exitState.value = false
    }
}
