/*
 * Declares click events for a screen's primary and secondary buttons, each tagged by default with
 * fixed element and action labels and the inherited screen. BaseUiButtonsCodeAnalyticsEvents
 * reuses the same event names but adds a code parameter, so a class implementing both gets
 * overloads that differ only by that argument.
 */
package com.sysavik.delivery.courier.core.ui.analytics

import com.sysavik.delivery.courier.sdk.analytics.core.Action
import com.sysavik.delivery.courier.sdk.analytics.core.Element
import com.sysavik.delivery.courier.sdk.analytics.core.EventName
import com.sysavik.delivery.courier.sdk.analytics.core.Screen
import com.sysavik.delivery.courier.sdk.analytics.core.event.ScreenAnalyticsEvents

interface BaseUiButtonsAnalyticsEvents : ScreenAnalyticsEvents {

    @EventName("primary_button_clicked")
    fun primaryButtonClicked(
        @Element element: String = "button",
        @Action action: String = "click",
        @Screen screen: String = this.screen
    )

    @EventName("secondary_button_clicked")
    fun secondaryButtonClicked(
        @Element element: String = "button",
        @Action action: String = "click",
        @Screen screen: String = this.screen
    )
}
