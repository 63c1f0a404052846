/*
 * Swaps the screen data for a route-waypoints state that holds the waypoint list and timer flow
 * given at construction; copy carries the other screen-state fields over.
 */
package com.sysavik.delivery.courier.orders.main.ui.utils

import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.orders.main.ui.model.OrdersScreenState
import com.sysavik.delivery.courier.orders.main.ui.model.WaypointUi

import kotlinx.coroutines.flow.StateFlow

internal class RouteWaypointsStateMapper(private val waypoints: List<WaypointUi>, private val waypointTimerStateFlow: StateFlow<Long>) : Function1<ScreenState<OrdersScreenState>, ScreenState<OrdersScreenState>> {
    override fun invoke(state: ScreenState<OrdersScreenState>): ScreenState<OrdersScreenState> {
        // The flow itself is passed on rather than its current value, so the UI can keep
        // collecting timer updates without another reduction.
        return state.copy(
            data = OrdersScreenState.RouteWaypointsState(
                waypoints = waypoints,
                waypointTimerStateFlow = waypointTimerStateFlow,
            ),
        )
    }
}
