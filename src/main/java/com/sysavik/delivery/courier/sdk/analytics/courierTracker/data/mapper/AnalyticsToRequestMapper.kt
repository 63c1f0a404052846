/*
 * Builds the network request for one AnalyticsEvent, copying name, session, device, timestamp and
 * params unchanged.
 */
package com.sysavik.delivery.courier.sdk.analytics.courierTracker.data.mapper

import com.sysavik.delivery.courier.sdk.analytics.courierTracker.domain.model.AnalyticsEvent
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.remote.request.AnalyticsEventRequest

internal class AnalyticsToRequestMapper : (AnalyticsEvent) -> AnalyticsEventRequest {
    override operator fun invoke(event: AnalyticsEvent): AnalyticsEventRequest {
        // The event id is left out, and params stay a plain map here rather than the JSON text
        // used for storage.
        return AnalyticsEventRequest(
            eventName = event.eventName,
            sessionId = event.sessionId,
            deviceId = event.deviceId,
            timestamp = event.timestamp,
            params = event.params
        )
    }
}
