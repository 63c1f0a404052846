/*
 * Maps each route emission to true when a route is present and false when it is null.
 */
package com.sysavik.delivery.courier.orders.core.domain.internal

import com.sysavik.delivery.courier.orders.core.domain.model.route.Route
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ActiveOrdersFlow(private val source: Flow<Route?>) : Flow<Boolean> by source.map({
    it != null
})
