/*
 * Wraps a flow of route request results as a flow of booleans, with one flag per result for
 * whether the route needs acceptance.
 */
package com.sysavik.delivery.courier.orders.core.data.repository

import com.sysavik.delivery.courier.core.model.RequestResult
import com.sysavik.delivery.courier.orders.core.domain.model.route.Route

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NeedAcceptFlow(
    private val source: Flow<RequestResult<Route?>>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect starts a fresh collection of the source, so source results and emitted
        // flags match one to one.
        source.collect(NeedAcceptCollector(collector))
    }
}
