/*
 * Forwards the positive-button click on the alert dialog to the view model's stored handler.
 */
package com.sysavik.delivery.courier.orders.details.ui

internal suspend fun OrderDetailsViewModel.onAlertDialogPositiveButtonClicked() {
    alertDialogPositiveButtonClickedHandler()
}
