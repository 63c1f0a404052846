/*
 * Keeps the incentives counter in the shared references cache and refreshes it from the API.
 */
package com.sysavik.delivery.courier.incentives.data.repository

import com.sysavik.delivery.courier.incentives.data.cache.IncentivesReferenceCache
import com.sysavik.delivery.courier.incentives.remote.api.IncentivesApi
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import com.sysavik.delivery.courier.sdk.referenceCache.delegate.ReferenceCacheDelegate

class IncentivesCountRepositoryImpl(
    private val api: IncentivesApi,
    cache: ReferencesCache,
) {
    /**
     * Stores the counter under incentives_count_key of IncentivesReferenceCache, with 0 to false
     * given as the default.
     */
    val incentivesCounterDelegate = ReferenceCacheDelegate(
        key = "incentives_count_key",
        reference = IncentivesReferenceCache,
        default = 0 to false,
        cache = cache,
    )

    // Total incentives count paired with whether any of them are not viewed yet
    private var incentivesCounter: Pair<Int, Boolean> by incentivesCounterDelegate

    suspend fun updateIncentivesCounter() {
        // With total 4 and notViewed 2, this stores 4 to true; with notViewed 0, it stores 4 to
        // false. If the API call throws, nothing is written.
        incentivesCounter = api.getIncentivesCounter().run {
            total to (notViewed > 0)
        }
    }
}
