/*
 * Each state is one thing the orders screen shows instead of the others: a paused or missing
 * shift, route waypoints, a new route, a location error, or nothing.
 */
package com.sysavik.delivery.courier.orders.main.ui.model

import com.sysavik.delivery.courier.core.ui.delegate.address.AddressContentUiDelegate
import kotlinx.coroutines.flow.StateFlow

sealed interface OrdersScreenState {

    data object ShiftPauseState : OrdersScreenState

    data object NoActiveShiftState : OrdersScreenState

    /**
     * The timer is a flow, so its value can change without replacing this state object.
     */
    data class RouteWaypointsState(
        val waypoints: List<WaypointUi>,
        val waypointTimerStateFlow: StateFlow<Long>,
    ) : OrdersScreenState

    data class NewRouteState(val routeId: String) : OrdersScreenState

    data object LocationErrorState : OrdersScreenState

    data class EmptyState(val wtwStateFlow: StateFlow<AddressContentUiDelegate?>): OrdersScreenState
}
