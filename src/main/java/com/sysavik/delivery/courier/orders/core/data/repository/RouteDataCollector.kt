/*
 * Forwards only the route carried by each request result to a downstream route collector and drops
 * the rest of the result.
 */
package com.sysavik.delivery.courier.orders.core.data.repository

import com.sysavik.delivery.courier.core.model.RequestResult
import com.sysavik.delivery.courier.orders.core.domain.model.route.Route

import kotlinx.coroutines.flow.FlowCollector

internal class RouteDataCollector(
    private val collector: FlowCollector<Route?>,
) : FlowCollector<RequestResult<Route?>> {
    override suspend fun emit(value: RequestResult<Route?>) {
        // A result without data is passed on as null rather than skipped.
        collector.emit(value.data)
    }
}
