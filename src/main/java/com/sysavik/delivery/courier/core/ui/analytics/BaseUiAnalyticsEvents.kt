/*
 * Declares screen lifecycle analytics events: the screen being shown, reaching its success state,
 * and being hidden. Each event defaults its screen tag to the inherited screen property.
 */
package com.sysavik.delivery.courier.core.ui.analytics

import com.sysavik.delivery.courier.sdk.analytics.core.EventName
import com.sysavik.delivery.courier.sdk.analytics.core.Param
import com.sysavik.delivery.courier.sdk.analytics.core.Screen
import com.sysavik.delivery.courier.sdk.analytics.core.event.ScreenAnalyticsEvents

interface BaseUiAnalyticsEvents : ScreenAnalyticsEvents {

    /**
     * args is an optional string map sent as the args parameter and is null when omitted.
     */
    @EventName("screen_is_showed")
    fun screenIsShowed(
        @Param("args") args: Map<String, String>? = null,
        @Screen screen: String = this.screen
    )

    @EventName("screen_success_state_showed")
    fun screenSuccessStateShowed(
        @Screen screen: String = this.screen
    )

    @EventName("screen_is_hidden")
    fun screenIsHidden(
        @Screen screen: String = this.screen
    )
}
