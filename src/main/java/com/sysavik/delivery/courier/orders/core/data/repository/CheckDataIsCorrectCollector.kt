package com.sysavik.delivery.courier.orders.core.data.repository

import com.sysavik.delivery.courier.orders.core.local.model.WaypointWithOperations
import kotlinx.coroutines.flow.FlowCollector

internal class CheckDataIsCorrectCollector(
    private val downstream: FlowCollector<List<WaypointWithOperations>>,
    repository: WaypointsLocalRepositoryImpl,
) : FlowCollector<List<WaypointWithOperations>> {

    // Passes a list on only if every waypoint has operations and each of them has actions or is finished
    override suspend fun emit(value: List<WaypointWithOperations>) {
        // An empty list passes, since all() on it is true.
        val data = value.takeIf { list ->
            list.all { waypoint ->
                waypoint.operations.isNotEmpty() && waypoint.operations.all { operation ->
                    operation.details.actions.isNotEmpty() ||
                            operation.details.details.isFinished
                }
            }
        }
        // A rejected list is dropped, not swapped for an empty one, so downstream gets no emission
        // for it.
        data?.let { downstream.emit(it) }
    }

}
