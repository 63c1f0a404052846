/*
 * Maps each route to its waypoint list for RouteWaypointsFlow, turning a null route or null
 * waypoints into an empty list.
 */
package com.sysavik.delivery.courier.orders.core.data.repository

import com.sysavik.delivery.courier.orders.core.domain.model.route.Route
import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.Waypoint

import kotlinx.coroutines.flow.FlowCollector

class RouteWaypointsCollector(
    private val downstream: FlowCollector<List<Waypoint>>,
) : FlowCollector<Route?> {

    /**
     * Because of this, downstream never receives null.
     */
    override suspend fun emit(value: Route?): Unit =
        downstream.emit(
            value = value
                ?.waypoints
                .orEmpty()
        )
}
