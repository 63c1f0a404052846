/*
 * Replaces the screen data with the location-error state; copy keeps every other field of the
 * screen state, and the previous data is dropped.
 */
package com.sysavik.delivery.courier.orders.main.ui.utils

import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.orders.main.ui.model.OrdersScreenState

internal class LocationErrorStateMapper : Function1<ScreenState<OrdersScreenState>, ScreenState<OrdersScreenState>> {
    override fun invoke(state: ScreenState<OrdersScreenState>): ScreenState<OrdersScreenState> {
        return state.copy(
            data = OrdersScreenState.LocationErrorState,
        )
    }
}
