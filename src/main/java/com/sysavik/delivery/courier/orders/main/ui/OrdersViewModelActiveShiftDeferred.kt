/*
 * Lets the orders view model fetch the active shift state from its repository.
 */
package com.sysavik.delivery.courier.orders.main.ui

internal suspend fun OrdersViewModel.loadActiveShiftState() =
    activeShiftStateRepository.getActiveShiftState()
