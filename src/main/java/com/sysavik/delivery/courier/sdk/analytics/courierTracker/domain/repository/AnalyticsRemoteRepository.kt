/*
 * Contract for delivering analytics remotely, either one event at a time or as a whole list passed
 * to one sync call.
 */
package com.sysavik.delivery.courier.sdk.analytics.courierTracker.domain.repository

import com.sysavik.delivery.courier.sdk.analytics.courierTracker.domain.model.AnalyticsEvent

interface AnalyticsRemoteRepository {
    suspend fun sendEvent(event: AnalyticsEvent)
    suspend fun syncEvents(events: List<AnalyticsEvent>)
}
