/*
 * Declares analytics events for an alert dialog being shown and for its positive and negative
 * buttons being clicked. Each method only names an event and tags its parameters through
 * annotations. The block, element and action defaults supply fixed labels, and screen defaults to
 * the screen property inherited from ScreenAnalyticsEvents, so callers normally pass no arguments.
 * Both button events carry identical tags and differ only by event name.
 */
package com.sysavik.delivery.courier.core.ui.analytics

import com.sysavik.delivery.courier.sdk.analytics.core.Action
import com.sysavik.delivery.courier.sdk.analytics.core.Block
import com.sysavik.delivery.courier.sdk.analytics.core.Element
import com.sysavik.delivery.courier.sdk.analytics.core.EventName
import com.sysavik.delivery.courier.sdk.analytics.core.Screen
import com.sysavik.delivery.courier.sdk.analytics.core.event.ScreenAnalyticsEvents

interface BaseUiAlertDialogAnalyticsEvents : ScreenAnalyticsEvents {

    @EventName("alert_dialog_is_showed")
    fun alertDialogIsShowed(
        @Block block: String = "alert_dialog",
        @Screen screen: String = this.screen
    )

    @EventName("alert_positive_button_clicked")
    fun alertPositiveButtonClicked(
        @Block block: String = "alert_dialog",
        @Element element: String = "button",
        @Action action: String = "click",
        @Screen screen: String = this.screen
    )

    @EventName("alert_negative_button_clicked")
    fun alertNegativeButtonClicked(
        @Block block: String = "alert_dialog",
        @Element element: String = "button",
        @Action action: String = "click",
        @Screen screen: String = this.screen
    )

    companion object
}
