/*
 * Gets the current route's active waypoint, finds this view model's operation on it by id and
 * renders that operation's details; if any step finds nothing, no details are rendered.
 */
package com.sysavik.delivery.courier.orders.details.ui

import com.sysavik.delivery.courier.core.extensions.findById
import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.findActiveWaypoint

internal suspend fun OrderDetailsViewModel.initOperation() {
    deliveryRepository.routeRepository.getRoute()
        ?.waypoints
        .orEmpty()
        .findActiveWaypoint()
        ?.operations
        ?.findById(id = operationId)
        ?.let { operation ->
            reduceDetailsToUi(details = operation.details)
        }
}
