/*
 * Declares the same primary and secondary button click event names as
 * BaseUiButtonsAnalyticsEvents, but each click must be reported with a code supplied by the
 * caller.
 */
package com.sysavik.delivery.courier.core.ui.analytics

import com.sysavik.delivery.courier.sdk.analytics.core.Action
import com.sysavik.delivery.courier.sdk.analytics.core.Element
import com.sysavik.delivery.courier.sdk.analytics.core.EventName
import com.sysavik.delivery.courier.sdk.analytics.core.Param
import com.sysavik.delivery.courier.sdk.analytics.core.Screen
import com.sysavik.delivery.courier.sdk.analytics.core.event.ScreenAnalyticsEvents

interface BaseUiButtonsCodeAnalyticsEvents : ScreenAnalyticsEvents {

    /**
     * code is the only parameter without a default, and it comes first so callers can pass it
     * positionally and leave the other parameters at their defaults.
     */
    @EventName("primary_button_clicked")
    fun primaryButtonClicked(
        @Param("code") code: String,
        @Element element: String = "button",
        @Action action: String = "click",
        @Screen screen: String = this.screen
    )

    @EventName("secondary_button_clicked")
    fun secondaryButtonClicked(
        @Param("code") code: String,
        @Element element: String = "button",
        @Action action: String = "click",
        @Screen screen: String = this.screen
    )
}
