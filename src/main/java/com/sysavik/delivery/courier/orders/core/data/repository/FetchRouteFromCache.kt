/*
 * Returns the result that fetchRouteFromApi last recorded, logging its route id, without making a
 * new request.
 */
package com.sysavik.delivery.courier.orders.core.data.repository

import com.sysavik.delivery.courier.core.model.RequestResult
import com.sysavik.delivery.courier.orders.core.domain.model.route.Route
import com.sysavik.delivery.courier.sdk.logger.Logger

internal fun RouteRepositoryImpl.fetchRouteFromCache(): RequestResult<Route?> {
    Logger.debug("cached result from cache: " + lastRouteRequestResult.data?.id, "AcmeFetchingRoute")
    return lastRouteRequestResult
}
