package com.sysavik.delivery.courier.orders.core.data.repository

import com.google.gson.internal.`ConstructorConstructor$12`
import com.sysavik.delivery.courier.core.extensions.findById
import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.Waypoint
import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.WaypointOperation

import kotlinx.coroutines.flow.FlowCollector

class OperationByIdCollector(
    private val downstream: FlowCollector<WaypointOperation?>,
    private val operationId: String,
) : FlowCollector<List<Waypoint>> {

    /**
     * Searches only the waypoint returned by `ConstructorConstructor$12`.findActiveWaypoint; emits
     * null when that waypoint or its operations are null.
     */
    override suspend fun emit(value: List<Waypoint>): Unit =
        downstream.emit(
            value = `ConstructorConstructor$12`
                .findActiveWaypoint(value)
                ?.operations
                ?.findById(operationId)
        )
}
