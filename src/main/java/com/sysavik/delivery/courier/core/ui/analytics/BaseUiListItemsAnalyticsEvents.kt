/*
 * Declares a click event for a list item. The item is identified by the id the caller passes, and
 * screen, element and action are filled in by default.
 */
package com.sysavik.delivery.courier.core.ui.analytics

import com.sysavik.delivery.courier.sdk.analytics.core.Action
import com.sysavik.delivery.courier.sdk.analytics.core.Element
import com.sysavik.delivery.courier.sdk.analytics.core.EventName
import com.sysavik.delivery.courier.sdk.analytics.core.Param
import com.sysavik.delivery.courier.sdk.analytics.core.Screen
import com.sysavik.delivery.courier.sdk.analytics.core.event.ScreenAnalyticsEvents

interface BaseUiListItemsAnalyticsEvents : ScreenAnalyticsEvents {

    @EventName("item_of_list_clicked")
    fun itemOfListClicked(
        @Param("id") id: String,
        @Screen screen: String = this.screen,
        @Element element: String = "button",
        @Action action: String = "click"
    )
}
