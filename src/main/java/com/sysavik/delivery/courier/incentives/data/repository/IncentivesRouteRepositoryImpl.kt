/*
 * Fetches the incentives for one route, maps each response item to the domain Incentive model, and
 * keeps the outcome, success or error, in a property that only this fetch writes and that is
 * stored through a cache delegate.
 */
package com.sysavik.delivery.courier.incentives.data.repository

import com.sysavik.delivery.courier.core.model.RequestResult
import com.sysavik.delivery.courier.incentives.data.cache.IncentivesReferenceCache
import com.sysavik.delivery.courier.incentives.data.mapper.IncentiveResponseMapper
import com.sysavik.delivery.courier.incentives.domain.model.Incentive
import com.sysavik.delivery.courier.incentives.remote.api.IncentivesApi
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import com.sysavik.delivery.courier.sdk.referenceCache.delegate.ReferenceCacheNullableDelegate

class IncentivesRouteRepositoryImpl(
    private val api: IncentivesApi,
    private val incentiveResponseMapper: IncentiveResponseMapper,
    cache: ReferencesCache,
) {
    /**
     * Backs incentiveRouteResult with the injected ReferencesCache under INCENTIVES_ROUTE_KEY, so
     * every read and write of that property goes through this delegate.
     */
    private val incentivesRouteDelegate = ReferenceCacheNullableDelegate<RequestResult<List<Incentive>>?>(
        INCENTIVES_ROUTE_KEY,
        IncentivesReferenceCache,
        cache,
    )
    var incentiveRouteResult: RequestResult<List<Incentive>>? by incentivesRouteDelegate
        private set

    suspend fun getIncentivesOnRouteResult(routeId: Long): Boolean {
        val result: RequestResult<List<Incentive>> = try {
            val response = api.getRouteIncentives(routeId)
            val incentives = response.incentives.map { incentiveResponseMapper(it) }
            RequestResult.Success(incentives)
        } catch (e: Exception) {
            // A failure in the network call or in mapping any single item turns the whole fetch
            // into an Error.
            RequestResult.Error(null, e)
        }
        // This is stored before the rethrow below, so the property keeps the failure even though
        // the caller receives the exception.
        incentiveRouteResult = result
        if (result is RequestResult.Error) {
            result.error?.let { throw it }
        }
        return result is RequestResult.Success
    }

    private companion object {
        private const val INCENTIVES_ROUTE_KEY = "incentives_route_key"
    }
}
