/*
 * Declares the analytics event contract for the take-shift screen: it combines the view-model, UI
 * and button-code event sets and sets the screen name through the ScreenName getter annotation.
 */
package com.sysavik.delivery.courier.schedule.ui.takeShift.analytics

import com.sysavik.delivery.courier.core.ui.analytics.BaseUiAnalyticsEvents
import com.sysavik.delivery.courier.core.ui.analytics.BaseUiButtonsCodeAnalyticsEvents
import com.sysavik.delivery.courier.core.ui.analytics.BaseViewModelAnalyticsEvents
import com.sysavik.delivery.courier.sdk.analytics.core.ScreenName

internal interface TakeShiftAnalyticsEvents : BaseViewModelAnalyticsEvents, BaseUiAnalyticsEvents,
    BaseUiButtonsCodeAnalyticsEvents {

    @get:ScreenName("take_shift")
    override val screen: String
}
