/*
 * Declares the analytics events for the new route bottom sheet as interface methods. Each method's
 * annotations give its event name, its trackers (the courier tracker and AppMetrica) and the key
 * for each argument, so callers only pass a route id. It extends four base event interfaces, and
 * the screen name fixed here is the default screen argument for every method.
 */
package com.sysavik.delivery.courier.orders.ui.newRoute.analytics

import com.sysavik.delivery.courier.core.actionOnEntity.ui.analytics.ActionOnEntityAnalyticsEvents
import com.sysavik.delivery.courier.core.ui.analytics.BaseUiAnalyticsEvents
import com.sysavik.delivery.courier.core.ui.analytics.BaseUiButtonsCodeAnalyticsEvents
import com.sysavik.delivery.courier.core.ui.analytics.BaseViewModelAnalyticsEvents
import com.sysavik.delivery.courier.sdk.analytics.core.EventName
import com.sysavik.delivery.courier.sdk.analytics.core.Param
import com.sysavik.delivery.courier.sdk.analytics.core.Screen
import com.sysavik.delivery.courier.sdk.analytics.core.ScreenName
import com.sysavik.delivery.courier.sdk.analytics.core.TrackerType
import com.sysavik.delivery.courier.sdk.analytics.core.UseTrackers

interface NewRouteAnalyticsEvents :
    ActionOnEntityAnalyticsEvents,
    BaseViewModelAnalyticsEvents,
    BaseUiAnalyticsEvents,
    BaseUiButtonsCodeAnalyticsEvents {

    /**
     * This name is the default screen value for every event below, taken from screen at call
     * time.
     */
    @get:ScreenName("new_route_bottom_sheet")
    override val screen: String

    /**
     * Sends the route id under the key routeId, in camel case.
     */
    @EventName("route_acceptance_timer_finished")
    @UseTrackers(trackers = [TrackerType.COURIER, TrackerType.APPMETRICA])
    fun routeAcceptanceTimerFinished(
        @Param("routeId") routeId: String,
        @Screen screen: String = this.screen,
    )

    /**
     * This event sends the route id under notification_route_id, and the mapping-failure event
     * below uses route_id, so reports must query each event's own key.
     */
    @EventName("route_not_found")
    @UseTrackers(trackers = [TrackerType.COURIER, TrackerType.APPMETRICA])
    fun routeNotFound(
        @Param("notification_route_id") routeId: String,
        @Screen screen: String = this.screen,
    )

    @EventName("route_ui_mapping_failed")
    @UseTrackers(trackers = [TrackerType.COURIER, TrackerType.APPMETRICA])
    fun routeUiMappingFailed(
        @Param("route_id") routeId: String,
        @Screen screen: String = this.screen,
    )
}
