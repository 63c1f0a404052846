/*
 * Replaces the screen data with a new-route state carrying the route id given at construction;
 * copy keeps the other fields of the screen state unchanged.
 */
package com.sysavik.delivery.courier.orders.main.ui.utils

import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.orders.main.ui.model.OrdersScreenState

internal class NewRouteStateMapper(private val routeId: String) : Function1<ScreenState<OrdersScreenState>, ScreenState<OrdersScreenState>> {
    override fun invoke(state: ScreenState<OrdersScreenState>): ScreenState<OrdersScreenState> {
        return state.copy(
            data = OrdersScreenState.NewRouteState(
                routeId = routeId,
            ),
        )
    }
}
