/*
 * Holds one delegate over the injected shared references cache. It stores the route request result
 * under a fixed string key and is tied to the OrdersCache reference.
 */
package com.sysavik.delivery.courier.orders.core.data.cache

import com.sysavik.delivery.courier.core.model.RequestResult
import com.sysavik.delivery.courier.orders.core.domain.model.route.Route
import com.sysavik.delivery.courier.sdk.referenceCache.Reference
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import com.sysavik.delivery.courier.sdk.referenceCache.delegate.ReferenceCacheDelegate
import javax.inject.Inject

class OrdersCacheHolder @Inject constructor(cache: ReferencesCache) : Reference {
    /**
     * The type is a RequestResult of a nullable Route, so Success(null) fits and means a
     * successful result that carries no route.
     */
    val routeRequestResultCacheDelegate: ReferenceCacheDelegate<RequestResult<Route?>> =
        ReferenceCacheDelegate(
            "route_request_result",
            OrdersCache,
            RequestResult.Success(null),
            cache
        )
}
