/*
 * Adds to ScreenAnalyticsEvents a support-button click event, whose arguments are tagged by
 * annotations as the event's name, parameter, element, action and screen.
 */
package com.sysavik.delivery.courier.core.support.ui.analytics

import com.sysavik.delivery.courier.core.support.ui.model.SupportType
import com.sysavik.delivery.courier.sdk.analytics.core.Action
import com.sysavik.delivery.courier.sdk.analytics.core.Element
import com.sysavik.delivery.courier.sdk.analytics.core.EventName
import com.sysavik.delivery.courier.sdk.analytics.core.Param
import com.sysavik.delivery.courier.sdk.analytics.core.Screen
import com.sysavik.delivery.courier.sdk.analytics.core.event.ScreenAnalyticsEvents

interface BaseScreenWithSupportAnalyticsEvents : ScreenAnalyticsEvents {

    /**
     * Callers usually pass only the support type, because element, action and screen default to
     * "button", "click" and the interface's own screen value.
     */
    @EventName("support_button_clicked")
    fun supportButtonClicked(
        @Param("support_type") supportType: SupportType,
        @Element element: String = "button",
        @Action action: String = "click",
        @Screen screen: String = this.screen
    )
}
