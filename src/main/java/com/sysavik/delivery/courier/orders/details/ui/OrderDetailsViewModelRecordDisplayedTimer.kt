/*
 * Saves the given timer value as the view model's lastDisplayedTimer.
 */
package com.sysavik.delivery.courier.orders.details.ui

private suspend fun OrderDetailsViewModel.recordDisplayedTimer(timer: Long) {
    lastDisplayedTimer = timer
}
