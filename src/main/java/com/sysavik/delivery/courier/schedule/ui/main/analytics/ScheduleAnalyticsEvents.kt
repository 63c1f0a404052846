/*
 * Gathers the base view-model, UI, list-item, alert-dialog and entity-action analytics contracts
 * into one interface for the schedule screen. Its only own member fixes the screen property.
 */
package com.sysavik.delivery.courier.schedule.ui.main.analytics

import com.sysavik.delivery.courier.core.actionOnEntity.ui.analytics.ActionOnEntityAnalyticsEvents
import com.sysavik.delivery.courier.core.ui.analytics.BaseUiAlertDialogAnalyticsEvents
import com.sysavik.delivery.courier.core.ui.analytics.BaseUiAnalyticsEvents
import com.sysavik.delivery.courier.core.ui.analytics.BaseUiListItemsAnalyticsEvents
import com.sysavik.delivery.courier.core.ui.analytics.BaseViewModelAnalyticsEvents
import com.sysavik.delivery.courier.sdk.analytics.core.ScreenName

interface ScheduleAnalyticsEvents : BaseViewModelAnalyticsEvents, BaseUiAnalyticsEvents,
    BaseUiListItemsAnalyticsEvents, BaseUiAlertDialogAnalyticsEvents, ActionOnEntityAnalyticsEvents {

    @get:ScreenName("schedule")
    override val screen: String
}
