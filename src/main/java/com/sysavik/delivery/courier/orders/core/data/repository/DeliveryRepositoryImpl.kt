package com.sysavik.delivery.courier.orders.core.data.repository

import com.sysavik.delivery.courier.core.extensions.withIOContext

class DeliveryRepositoryImpl internal constructor(
    val routeRepository: RouteRepositoryImpl,
    val waypointsLocalRepository: WaypointsLocalRepositoryImpl
) {
    suspend fun fetchDeliveryList() =
        withIOContext { routeRepository.fetchRoute() }

    // Stores the new status locally, then pushes the stored waypoints into the route.
    suspend fun updateLocalDeliveryStatus(
        operationId: String,
        status: String
    ) {
        withIOContext {
            waypointsLocalRepository.updateActiveStatusOnOperationId(operationId, status)
            // The status update must finish before getWaypoints runs, so the list pushed into the
            // route already carries the new status.
            routeRepository.updateRouteWaypoints(
                waypoints = waypointsLocalRepository.getWaypoints()
            )
        }
    }
}
