/*
 * Returns whether the use case reports a timeout error in location sending.
 */
package com.sysavik.delivery.courier.orders.main.ui

internal suspend fun OrdersViewModel.checkTimeoutLocationSendingError(): Boolean {
    return isTimeoutLocationSendingErrorUseCase()
}
