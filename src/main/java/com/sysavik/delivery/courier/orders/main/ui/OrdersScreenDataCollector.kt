/*
 * Bridges the orders screen state flow to the view model by forwarding each emitted value.
 */
package com.sysavik.delivery.courier.orders.main.ui

import com.sysavik.delivery.courier.orders.main.ui.model.OrdersScreenData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Передаёт каждое новое состояние экрана во view model.
 */
internal class OrdersScreenDataCollector(
    private val viewModel: OrdersViewModel
) : FlowCollector<OrdersScreenData> {
    override suspend fun emit(value: OrdersScreenData) {
        // The flow delivers the next value only after this call returns.
        viewModel.handleScreenStateData(value)
    }
}
