/*
 * Adapts a boolean collector so it can receive route request results, turning each result into a
 * flag for whether its route needs acceptance.
 */
package com.sysavik.delivery.courier.orders.core.data.repository

import com.sysavik.delivery.courier.core.model.RequestResult
import com.sysavik.delivery.courier.orders.core.domain.model.route.Route
import com.sysavik.delivery.courier.orders.core.domain.model.route.needAccept

import kotlinx.coroutines.flow.FlowCollector

internal class NeedAcceptCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<RequestResult<Route?>> {
    override suspend fun emit(value: RequestResult<Route?>) {
        // A result with no data, or whose route's needAccept() is not true, is emitted as false.
        collector.emit(value.data?.needAccept() == true)
    }
}
