package com.sysavik.delivery.courier.orders.details.ui

// While a request is being sent, the last displayed value is kept
private suspend fun OrderDetailsViewModel.timerFlowCombiner(
    timer: Long,
    sendingRequest: Boolean
): Long {
    // Example: timer 90 arriving while sending, with 120 last shown, returns 120.
    return when (sendingRequest) {
        false -> timer
        true -> lastDisplayedTimer
    }
}
