/*
 * Chains status filtering onto RouteDataFlow, so collecting it yields active routes as they are
 * and routes in acceptance as null.
 */
package com.sysavik.delivery.courier.orders.core.data.repository

import com.sysavik.delivery.courier.orders.core.domain.model.route.Route

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RouteStatusFlow(
    private val source: RouteDataFlow,
    private val repository: RouteRepositoryImpl,
) : Flow<Route?> {
    override suspend fun collect(collector: FlowCollector<Route?>) {
        // Each collect builds a new RouteStatusCollector and passes it the same repository.
        source.collect(RouteStatusCollector(collector, repository))
    }
}
