/*
 * Turns each waypoint list from upstream into the single operation matching operationId and
 * forwards exactly one value per list to the downstream collector. OperationByIdFlow wraps this
 * collector around the one passed to its collect.
 */
package com.sysavik.delivery.courier.orders.core.data.repository

import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.findActiveWaypoint
import com.sysavik.delivery.courier.core.extensions.findById
import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.Waypoint
import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.WaypointOperation

import kotlinx.coroutines.flow.FlowCollector

/**
 * Nothing is de-duplicated, so if the same list arrives again, the same operation or null is
 * emitted again.
 */
class OperationByIdCollector(
    private val downstream: FlowCollector<WaypointOperation?>,
    private val operationId: String,
) : FlowCollector<List<Waypoint>> {

    /**
     * Searches only the waypoint returned by findActiveWaypoint; emits
     * null when that waypoint or its operations are null.
     */
    override suspend fun emit(value: List<Waypoint>): Unit =
        downstream.emit(
            value = value
                .findActiveWaypoint()
                ?.operations
                ?.findById(operationId)
        )
}
