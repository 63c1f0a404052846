/*
 * Contract that takes a list of Waypoint values to update a route.
 */
package com.sysavik.delivery.courier.orders.core.domain.repository

import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.Waypoint

interface RouteRepository {
    fun updateRouteWaypoints(waypoints: List<Waypoint>)
}
