package com.sysavik.delivery.courier.orders.main.ui.utils

import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.orders.main.ui.model.OrdersScreenState

import kotlinx.coroutines.flow.StateFlow

/**
 * The payload holds this same mapState flow, so it sees later emissions rather than a snapshot.
 */
internal class RouteWaypointsStateMapper(private val route:List<Any>, private val mapState:StateFlow<Any?>) : Function1<ScreenState, ScreenState> {
    override fun invoke(state: ScreenState): ScreenState {
        return state.copy(
            screenPayload = OrdersScreenState.RouteWaypointsState(
                route = route,
                mapState = mapState,
            ),
        )
    }
}
