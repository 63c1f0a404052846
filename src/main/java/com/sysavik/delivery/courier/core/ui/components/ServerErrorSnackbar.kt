/*
 * Shows the server-error message from serverErrorMessage as a snackbar for the given duration,
 * suspending until that snackbar is gone.
 */
package com.sysavik.delivery.courier.core.ui.components

import android.content.Context

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState

internal suspend fun showServerErrorSnackbar(
    snackbarHostState: SnackbarHostState,
    context: Context,
    errorSnackbarDuration: SnackbarDuration
) {
    snackbarHostState.showSnackbar(
        message = serverErrorMessage(context),
        duration = errorSnackbarDuration
    )
}
