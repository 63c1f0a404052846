/*
 * Wraps an upstream flow of waypoint lists so that each collection goes through
 * CheckDataIsCorrectCollector, which forwards only lists that pass its completeness check;
 * checkDataIsCorrect lets any such flow be wrapped inline.
 */
package com.sysavik.delivery.courier.orders.core.data.repository

import com.sysavik.delivery.courier.orders.core.local.model.WaypointWithOperations
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CheckDataIsCorrectFlow(
    private val upstream: Flow<List<WaypointWithOperations>>,
    private val repository: WaypointsLocalRepositoryImpl,
) : Flow<List<WaypointWithOperations>> {

    override suspend fun collect(collector: FlowCollector<List<WaypointWithOperations>>) {
        upstream.collect(CheckDataIsCorrectCollector(collector, repository))
    }
}

internal fun Flow<List<WaypointWithOperations>>.checkDataIsCorrect(repository: WaypointsLocalRepositoryImpl) =
    CheckDataIsCorrectFlow(this, repository)
