/*
 * Feeds active waypoints from deliveryRepository into timerManager's route timer setup.
 */
package com.sysavik.delivery.courier.orders.details.ui

import kotlinx.coroutines.flow.collectLatest

internal suspend fun OrderDetailsViewModel.subscribeOnWaypoints() {
    // collectLatest cancels a still-running block when newer waypoints arrive.
    deliveryRepository
        .activeWaypointsFlow
        .collectLatest { waypoints ->
            awaitEndSendingRequest {
                timerManager.configRouteTimer(waypoints)
            }
        }
}
