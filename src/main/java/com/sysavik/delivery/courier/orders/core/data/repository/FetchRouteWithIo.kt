/*
 * Runs fetchRouteFromApi inside withIOContext, so callers get its result or its rethrown
 * Unauthorized.
 */
package com.sysavik.delivery.courier.orders.core.data.repository

import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.core.model.RequestResult
import com.sysavik.delivery.courier.orders.core.domain.model.route.Route

internal suspend fun RouteRepositoryImpl.fetchRouteWithIo(): RequestResult<Route?> = withIOContext {
    fetchRouteFromApi()
}
