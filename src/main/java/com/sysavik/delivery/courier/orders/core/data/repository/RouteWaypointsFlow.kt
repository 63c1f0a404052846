/*
 * A cold flow that, on each collect, collects the route flow and passes every route through a
 * RouteWaypointsCollector, so one list is emitted per route.
 */
package com.sysavik.delivery.courier.orders.core.data.repository

import com.sysavik.delivery.courier.orders.core.domain.model.route.Route
import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.Waypoint

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RouteWaypointsFlow(
    private val upstream: Flow<Route?>,
) : Flow<List<Waypoint>> {

    override suspend fun collect(collector: FlowCollector<List<Waypoint>>) {
        // Runs in the caller's coroutine context, since nothing here switches the dispatcher.
        upstream.collect(
            collector = RouteWaypointsCollector(downstream = collector)
        )
    }
}
