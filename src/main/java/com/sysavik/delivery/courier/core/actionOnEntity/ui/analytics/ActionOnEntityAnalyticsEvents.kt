/*
 * Declares the analytics events raised while acting on an entity, from the prompts shown before an
 * action to the action itself. Annotations pair each method with an event name and each argument
 * with a parameter key.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.ui.analytics

import com.sysavik.delivery.courier.sdk.analytics.core.EventName
import com.sysavik.delivery.courier.sdk.analytics.core.Param
import com.sysavik.delivery.courier.sdk.analytics.core.Screen
import com.sysavik.delivery.courier.sdk.analytics.core.event.ScreenAnalyticsEvents

/**
 * The screen property inherited from ScreenAnalyticsEvents is the default screen for every method
 * below, so callers pass screen only to override it.
 */
interface ActionOnEntityAnalyticsEvents : ScreenAnalyticsEvents {
    /**
     * All four values are non-null Strings, so a caller with no reason or comment must still pass
     * some string.
     */
    @EventName("do_action")
    fun doAction(
        @Param("action_code") actionCode: String,
        @Param("action_type") actionType: String,
        @Param("reason_code") reasonCode: String,
        @Param("comment") comment: String,
        @Screen screen: String = this.screen,
    )

    @EventName("show_reject_reasons")
    fun showRejectReasons(
        @Param("action_code") actionCode: String,
        @Param("reasons_count") reasonsCount: Int,
        @Screen screen: String = this.screen,
    )

    @EventName("show_disable_action_snackbar")
    fun showDisableActionSnackbar(
        @Param("action_code") actionCode: String,
        @Param("message") message: String,
        @Screen screen: String = this.screen,
    )

    @EventName("show_code_input_bottom_sheet")
    fun showCodeInputBottomSheet(
        @Param("action_code") actionCode: String,
        @Screen screen: String = this.screen,
    )

    @EventName("show_confirmation_dialog")
    fun showConfirmationDialog(
        @Param("action_code") actionCode: String,
        @Screen screen: String = this.screen,
    )

    @EventName("biometry_confirmation")
    fun biometryConfirmation(
        @Param("action_code") actionCode: String,
        @Param("type") type: String,
        @Screen screen: String = this.screen,
    )
}
