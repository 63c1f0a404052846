/*
 * Sends analytics events to AnalyticsApi, wrapping them in an AnalyticsRequest built from
 * AnalyticsToRequestMapper output; sendEvent posts a single event on the IO context, while
 * syncEvents posts a whole list in one call.
 */
package com.sysavik.delivery.courier.sdk.analytics.courierTracker.data.repository

import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.data.mapper.AnalyticsToRequestMapper
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.domain.model.AnalyticsEvent
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.domain.repository.AnalyticsRemoteRepository
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.remote.api.AnalyticsApi
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.remote.request.AnalyticsRequest
import javax.inject.Provider

internal class AnalyticsRemoteRepositoryImpl(
    private val api: AnalyticsApi,
    private val mapperProvider: Provider<AnalyticsToRequestMapper>,
) : AnalyticsRemoteRepository {

    override suspend fun sendEvent(event: AnalyticsEvent) = withIOContext {
        val mapper = mapperProvider.get()
        val request = AnalyticsRequest(listOf(mapper(event)))
        api.sendEvents(request)
        // Makes the block return Unit regardless of what sendEvents returns.
        Unit
    }

    override suspend fun syncEvents(events: List<AnalyticsEvent>) {
        val mapper = mapperProvider.get()
        val requests = events.map { mapper(it) }
        // All events go into one request, so an empty list still sends a request with no events;
        // the mapper is fetched once for the batch.
        val request = AnalyticsRequest(requests)
        api.sendEvents(request)
    }
}
