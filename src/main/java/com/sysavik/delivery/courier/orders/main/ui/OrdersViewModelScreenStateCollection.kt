/*
 * Collects the screen state flow and passes each value to handleScreenStateData, suspending until
 * the flow completes or collection is cancelled.
 */
package com.sysavik.delivery.courier.orders.main.ui

internal suspend fun OrdersViewModel.collectScreenState() {
    ordersScreenStateDataFlow.collect(OrdersScreenDataCollector(viewModel = this))
}
