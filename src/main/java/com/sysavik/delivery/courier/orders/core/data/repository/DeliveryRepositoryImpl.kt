package com.sysavik.delivery.courier.orders.core.data.repository

import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.WaypointOperation
import kotlinx.coroutines.flow.Flow

class DeliveryRepositoryImpl internal constructor(
    val routeRepository: RouteRepositoryImpl,
    val waypointsLocalRepository: WaypointsLocalRepositoryImpl
) {
    // The waypoints of the accepted route; empty while there is none.
    val activeWaypointsFlow: RouteWaypointsFlow
        get() = RouteWaypointsFlow(routeRepository.activeRouteFlow)

    // The operation of the active waypoint with this id, as the route changes; null once it is gone.
    fun subscribeOnActiveOperationById(operationId: String): Flow<WaypointOperation?> =
        OperationByIdFlow(activeWaypointsFlow, operationId)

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
