/*
 * Filters routes by status before forwarding them, so an ACCEPTANCE route reaches the downstream
 * collector as null while an ACTIVE route and a null route pass through unchanged.
 */
package com.sysavik.delivery.courier.orders.core.data.repository

import com.sysavik.delivery.courier.orders.core.domain.model.route.Route
import com.sysavik.delivery.courier.orders.core.domain.model.route.RouteStatus

import kotlinx.coroutines.flow.FlowCollector

internal class RouteStatusCollector(
    private val collector: FlowCollector<Route?>,
    repository: RouteRepositoryImpl,
) : FlowCollector<Route?> {
    override suspend fun emit(value: Route?) {
        // A route in the first status is passed on as no route.
        val valueRoute =
            value
                ?.takeIf {
                    // The when is used as a value, so it must cover every RouteStatus, and adding
                    // a status would stop this from compiling until a choice is made here.
                    when (it.status) {
                        RouteStatus.ACCEPTANCE -> {
                            false
                        }
                        RouteStatus.ACTIVE -> {
                            true
                        }
                    }
                }
        // Null is still emitted, so collectors see the route disappear rather than keep the last
        // active one.
        collector.emit(valueRoute)
    }
}
