/*
 * Rebuilds a Route on the IO context from the stored route id, local waypoints and cached status,
 * defaulting status to ACTIVE.
 */
package com.sysavik.delivery.courier.orders.core.data.repository

import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.orders.core.domain.model.route.Route
import com.sysavik.delivery.courier.orders.core.domain.model.route.RouteStatus
import com.sysavik.delivery.courier.sdk.dataStore.get

internal suspend fun RouteRepositoryImpl.getRouteFromLocalStorage(): Route? = withIOContext {
	val waypoints = waypointsLocalRepository.getWaypoints()
	val routeId = storage.appDataStore.get<Long>(storage.routeIdKey)
	val cachedStatus = getCachedRouteStatus()

	// No route is built without a stored route id, whatever waypoints or status exist.
	routeId?.let {
		Route(
			routeId,
			waypoints,
			cachedStatus ?: RouteStatus.ACTIVE,
			null,
			null,
			emptyList(),
			0,
		)
	}
}
