/*
 * Wraps the locally stored route in an Error tagged NoInternet. fetchRouteFromApi returns this
 * while unsynced actions block a network fetch, so callers still get route data alongside the
 * error.
 */
package com.sysavik.delivery.courier.orders.core.data.repository

import com.sysavik.delivery.courier.core.exceptions.network.NetworkException
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.core.model.RequestResult
import com.sysavik.delivery.courier.orders.core.domain.model.route.Route

internal suspend fun RouteRepositoryImpl.generateRequestResult(): RequestResult<Route?> = withIOContext {
    val result = getRouteFromLocalStorage()
    RequestResult.Error(result, NetworkException.NoInternet)
}
