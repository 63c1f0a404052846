/*
 * Declares an analytics event for the location sending queue, sent to the APPMETRICA and COURIER
 * trackers with the queue size and a no-send time passed as a string.
 */
package com.sysavik.delivery.courier.location.domain.analytics

import com.sysavik.delivery.courier.sdk.analytics.core.EventName
import com.sysavik.delivery.courier.sdk.analytics.core.Param
import com.sysavik.delivery.courier.sdk.analytics.core.TrackerType
import com.sysavik.delivery.courier.sdk.analytics.core.UseTrackers
import com.sysavik.delivery.courier.sdk.analytics.core.event.AnalyticsEvents

internal interface LocationAnalyticsEvents : AnalyticsEvents {
    /**
     * Callers format noSendLocationTime themselves, since the event only takes a String.
     */
    @EventName("detected_location_sending_queue")
    @UseTrackers(trackers = [TrackerType.APPMETRICA, TrackerType.COURIER])
    fun detectLocationSendingQueue(
        @Param("size") size: Int,
        @Param("no_send_location_time") noSendLocationTime: String,
    )
}
