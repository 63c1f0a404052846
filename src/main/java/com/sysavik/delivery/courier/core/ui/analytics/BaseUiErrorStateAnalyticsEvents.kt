/*
 * Declares analytics events for a screen's error states: a connectivity error or a server error
 * being shown, each with the time loading took, and a click on the refresh button. When omitted,
 * the defaults fill in a zero load time, fixed element and action labels, and the inherited
 * screen.
 */
package com.sysavik.delivery.courier.core.ui.analytics

import com.sysavik.delivery.courier.sdk.analytics.core.Action
import com.sysavik.delivery.courier.sdk.analytics.core.Element
import com.sysavik.delivery.courier.sdk.analytics.core.EventName
import com.sysavik.delivery.courier.sdk.analytics.core.Param
import com.sysavik.delivery.courier.sdk.analytics.core.Screen
import com.sysavik.delivery.courier.sdk.analytics.core.event.ScreenAnalyticsEvents
import kotlin.time.Duration
import kotlin.time.ExperimentalTime

@OptIn(ExperimentalTime::class)
interface BaseUiErrorStateAnalyticsEvents : ScreenAnalyticsEvents {

    @EventName("screen_connectivity_error_state_showed")
    fun screenConnectivityErrorShowed(
        @Param("load_time") loadTime: Duration = Duration.ZERO,
        @Screen screen: String = this.screen
    )

    @EventName("screen_server_error_state_showed")
    fun screenServerErrorShowed(
        @Param("load_time") loadTime: Duration = Duration.ZERO,
        @Screen screen: String = this.screen
    )

    /**
     * Here screen comes before element and action, unlike in the other click events, so positional
     * callers must follow this order.
     */
    @EventName("error_state_refresh_button_clicked")
    fun errorStateRefreshButtonClicked(
        @Screen screen: String = this.screen,
        @Element element: String = "button",
        @Action action: String = "click"
    )
}
