package com.sysavik.delivery.courier.orders.details.ui

/**
 * Kept as a suspend extension so it has the same shape as the other handlers.
 */
internal suspend fun OrderDetailsViewModel.onEventSeven() {
    // This event needs no handling
}
