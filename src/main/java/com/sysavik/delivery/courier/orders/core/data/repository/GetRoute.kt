/*
 * Maps a response's route to a domain Route on the IO context and attaches waypoints from local
 * storage.
 */
package com.sysavik.delivery.courier.orders.core.data.repository

import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.orders.core.domain.model.route.Route
import com.sysavik.delivery.courier.orders.core.remote.response.RouteActiveResponse

internal suspend fun RouteRepositoryImpl.getRoute(response: RouteActiveResponse): Route? = withIOContext {
	val route = response.route?.let(routeResponseMapper::invoke)
	val waypoints = waypointsLocalRepository.getWaypoints()
	// Yields null when the response has no route.
	route?.apply { this.waypoints = waypoints }
}
