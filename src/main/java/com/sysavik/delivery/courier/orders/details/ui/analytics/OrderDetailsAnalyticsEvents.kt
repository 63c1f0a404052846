/*
 * Describes the order details screen's analytics events as an annotated interface. Each method
 * stands for one event: @EventName gives its name, and each argument is tagged @Param, @Element,
 * @Action or @Screen. Shared events come from the inherited base analytics interfaces. Defaults
 * fill in the element, the action and the screen, so callers usually pass only the business
 * values.
 */
package com.sysavik.delivery.courier.orders.details.ui.analytics

import com.sysavik.delivery.courier.core.actionOnEntity.ui.analytics.ActionOnEntityAnalyticsEvents
import com.sysavik.delivery.courier.core.support.ui.analytics.BaseScreenWithSupportAnalyticsEvents
import com.sysavik.delivery.courier.core.ui.analytics.BaseUiAlertDialogAnalyticsEvents
import com.sysavik.delivery.courier.core.ui.analytics.BaseUiAnalyticsEvents
import com.sysavik.delivery.courier.core.ui.analytics.BaseUiButtonsCodeAnalyticsEvents
import com.sysavik.delivery.courier.core.ui.analytics.BaseViewModelAnalyticsEvents
import com.sysavik.delivery.courier.sdk.analytics.core.Action
import com.sysavik.delivery.courier.sdk.analytics.core.Element
import com.sysavik.delivery.courier.sdk.analytics.core.EventName
import com.sysavik.delivery.courier.sdk.analytics.core.Param
import com.sysavik.delivery.courier.sdk.analytics.core.Screen
import com.sysavik.delivery.courier.sdk.analytics.core.ScreenName

interface OrderDetailsAnalyticsEvents: BaseViewModelAnalyticsEvents,
    BaseUiAnalyticsEvents,
    BaseUiButtonsCodeAnalyticsEvents,
    BaseUiAlertDialogAnalyticsEvents,
    BaseScreenWithSupportAnalyticsEvents,
    ActionOnEntityAnalyticsEvents {

    @get:ScreenName(SCREEN_NAME_ORDER_DETAILS)
    override val screen: String

    /**
     * For example, orderNumberClicked("123") yields order_number_clicked with order_number=123,
     * element text, action click and the current screen. The copy event differs only by its button
     * element.
     */
    @EventName(EVENT_NAME_ORDER_NUMBER)
    fun orderNumberClicked(
        @Param(PARAMETER_NAME_ORDER_NUMBER) orderNumber: String,
        @Element element: String = ELEMENT_NAME_TEXT,
        @Action action: String = ACTION_NAME_CLICK,
        @Screen screen: String = this.screen,
    )

    @EventName(EVENT_NAME_COPY_BUTTON)
    fun copyButtonClicked(
        @Param(PARAMETER_NAME_ORDER_NUMBER) orderNumber: String,
        @Element element: String = ELEMENT_NAME_BUTTON,
        @Action action: String = ACTION_NAME_CLICK,
        @Screen screen: String = this.screen,
    )

    @EventName(EVENT_NAME_CALL_BUTTON)
    fun callButtonClicked(
        @Element element: String = ELEMENT_NAME_BUTTON,
        @Action action: String = ACTION_NAME_CLICK,
        @Screen screen: String = this.screen,
    )

    /**
     * Has no element or action argument, and comment may be left null when no comment is given.
     */
    @EventName(EVENT_NAME_ORDER_DECLINE_REASON)
    fun orderDeclineReasonSelected(
        @Param(PARAMETER_NAME_REASON) reason: String,
        @Param(PARAMETER_NAME_COMMENT) comment: String? = null,
        @Screen screen: String = this.screen
    )

    /**
     * These are const values, so they can serve as annotation arguments and defaults while staying
     * hidden from implementers and callers.
     */
    private companion object {
        const val SCREEN_NAME_ORDER_DETAILS: String = "order_details"

        const val ELEMENT_NAME_TEXT: String = "text"
        const val ELEMENT_NAME_BUTTON: String = "button"

        const val ACTION_NAME_CLICK: String = "click"

        const val EVENT_NAME_COPY_BUTTON: String = "copy_button_clicked"
        const val EVENT_NAME_ORDER_NUMBER: String = "order_number_clicked"
        const val EVENT_NAME_CALL_BUTTON: String = "call_button_clicked"
        const val EVENT_NAME_ORDER_DECLINE_REASON: String = "order_decline_reason_selected"

        const val PARAMETER_NAME_ORDER_NUMBER: String = "order_number"
        const val PARAMETER_NAME_REASON: String = "reason"
        const val PARAMETER_NAME_COMMENT: String = "comment"
    }
}
