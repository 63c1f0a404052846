/*
 * Exposes a flow of route request results as a flow of nullable routes by collecting the source
 * through RouteDataCollector.
 */
package com.sysavik.delivery.courier.orders.core.data.repository

import com.sysavik.delivery.courier.core.model.RequestResult
import com.sysavik.delivery.courier.orders.core.domain.model.route.Route

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RouteDataFlow(
    private val source: Flow<RequestResult<Route?>>,
) : Flow<Route?> {
    override suspend fun collect(collector: FlowCollector<Route?>) {
        // Every source emission yields exactly one downstream emission, including nulls, so no
        // result is filtered out here.
        source.collect(RouteDataCollector(collector))
    }
}
