/*
 * Lists every input the orders screen can send: user clicks, a refresh request, and the screen's
 * lifecycle callbacks.
 */
package com.sysavik.delivery.courier.orders.main.ui.model

sealed interface OrdersScreenEvent {
    data class OperationClicked(val operationId: String) : OrdersScreenEvent
    /**
     * Carries the raw coordinates of the waiting place rather than an address string.
     */
    data class WhereToWaitAddressClicked(
        val latitude: Double,
        val longitude: Double,
    ): OrdersScreenEvent
    data object Refresh : OrdersScreenEvent
    data object ScheduleButtonClicked : OrdersScreenEvent
    data object OnCreate : OrdersScreenEvent
    data object OnStart : OrdersScreenEvent
    data object OnResume : OrdersScreenEvent
    data object OnDispose : OrdersScreenEvent
}
