/*
 * Declares an analytics event whose behaviour is set by annotations: the event name, sending it
 * immediately and the two tracker types to use. Each argument is mapped to a named parameter.
 */
package com.sysavik.delivery.courier.communications.domain.analytics

import com.sysavik.delivery.courier.sdk.analytics.core.EventName
import com.sysavik.delivery.courier.sdk.analytics.core.Param
import com.sysavik.delivery.courier.sdk.analytics.core.SendImmediately
import com.sysavik.delivery.courier.sdk.analytics.core.TrackerType
import com.sysavik.delivery.courier.sdk.analytics.core.UseTrackers
import com.sysavik.delivery.courier.sdk.analytics.core.event.AnalyticsEvents

interface NotificationsAnalyticsEvents : AnalyticsEvents {

    /**
     * Four arguments are required and five default to null. Some reported names differ from the
     * Kotlin names: pushId is sent as courier_push_type and originalUrl as deep_link.
     */
    @EventName("push_message_received")
    @SendImmediately
    @UseTrackers(TrackerType.APPMETRICA, TrackerType.COURIER)
    fun pushMessageReceived(

        @Param("courier_notification_id")
        courierNotificationId: String,

        @Param("courier_push_type")
        pushId: String,

        @Param("courier_priority")
        priority: String,

        @Param("push_service")
        mobileService: String,

        @Param("mgnt_push_ts")
        mgntPushTs: String? = null,

        @Param("deep_link")
        originalUrl: String? = null,

        @Param("cuscom_id")
        cuscomId: String? = null,

        @Param("notification_id")
        cuscomNotificationId: String? = null,

        @Param("tracking_data")
        cuscomTrackingData: String? = null,
    )
}
