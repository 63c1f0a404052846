/*
 * Gathers the analytics events a view model reports: the inherited error-state and error events,
 * plus two events for a completed user request and a completed screen data load. Both of these
 * added events are marked @UseTrackers(TrackerType.COURIER). Unlike the Duration load time in the
 * error-state events, they take their duration as a plain Long.
 */
package com.sysavik.delivery.courier.core.ui.analytics

import com.sysavik.delivery.courier.sdk.analytics.core.EventName
import com.sysavik.delivery.courier.sdk.analytics.core.Param
import com.sysavik.delivery.courier.sdk.analytics.core.Screen
import com.sysavik.delivery.courier.sdk.analytics.core.TrackerType
import com.sysavik.delivery.courier.sdk.analytics.core.UseTrackers
import com.sysavik.delivery.courier.sdk.analytics.core.event.BaseErrorAnalyticsEvents

interface BaseViewModelAnalyticsEvents : BaseUiErrorStateAnalyticsEvents,
    BaseErrorAnalyticsEvents {

    @EventName(value = "user_request_execution_completed")
    @UseTrackers(TrackerType.COURIER)
    fun userRequestExecutionCompleted(
        @Param("duration") duration: Long,
        @Screen screen: String = this.screen
    )

    @EventName(value = "load_screen_data_completed")
    @UseTrackers(TrackerType.COURIER)
    fun loadScreenDataCompleted(
        @Param("duration") duration: Long,
        @Screen screen: String = this.screen
    )
}
