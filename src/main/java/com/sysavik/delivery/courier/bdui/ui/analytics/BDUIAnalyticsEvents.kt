package com.sysavik.delivery.courier.bdui.ui.analytics

import com.sysavik.delivery.courier.core.ui.analytics.BaseUiAnalyticsEvents
import com.sysavik.delivery.courier.core.ui.analytics.BaseViewModelAnalyticsEvents
import com.sysavik.delivery.courier.sdk.analytics.core.EventName
import com.sysavik.delivery.courier.sdk.analytics.core.Param
import com.sysavik.delivery.courier.sdk.analytics.core.Screen
import com.sysavik.delivery.courier.sdk.analytics.core.ScreenName
import com.sysavik.delivery.courier.sdk.analytics.core.TrackerType
import com.sysavik.delivery.courier.sdk.analytics.core.UseTrackers

interface BDUIAnalyticsEvents: BaseViewModelAnalyticsEvents, BaseUiAnalyticsEvents {

    @get:ScreenName("bdui")
    override val screen: String

    /**
     * Reported to both the courier and AppMetrica trackers. The screen argument defaults to
     * screen, so callers pass only the BDUI screen key, notification id and link.
     */
    @EventName("bdui_notification_link_clicked")
    @UseTrackers(trackers = [TrackerType.COURIER, TrackerType.APPMETRICA])
    fun notificationLinkClicked(
        @Param("bdui_screen_key") bduiScreenKey: String,
        @Param("notification_id") notificationId: String,
        @Param("link") link: String,
        @Screen screen: String = this.screen,
    )

}
