/*
 * Refreshes the delivery list through the view model's use case and returns its result.
 */
package com.sysavik.delivery.courier.orders.main.ui

internal suspend fun OrdersViewModel.loadRouteDeferred() =
    refreshDeliveryListUseCase()
