/*
 * A cold flow that rebuilds the operation stream on every collect by collecting the waypoint flow
 * through an OperationByIdCollector.
 */
package com.sysavik.delivery.courier.orders.core.data.repository

import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.WaypointOperation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OperationByIdFlow(
    private val upstream: RouteWaypointsFlow,
    private val operationId: String,
) : Flow<WaypointOperation?> {

    override suspend fun collect(collector: FlowCollector<WaypointOperation?>) {
        // Suspends until upstream completes, and each collector gets its own separate upstream
        // collection.
        upstream.collect(
            collector = OperationByIdCollector(
                downstream = collector,
                operationId = operationId
            )
        )
    }
}
