/*
 * Lists the inputs the schedule screen's handler can receive, as a sealed interface so a `when`
 * over it can be exhaustive. Objects carry no data, while data classes carry the slot id, date,
 * action or rejection details needed.
 */
package com.sysavik.delivery.courier.schedule.ui.main

import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntity

import java.util.Date

sealed interface ScheduleScreenEvent {
    data object OnStart : ScheduleScreenEvent
    data object Refresh : ScheduleScreenEvent
    data object MarketSlotsButtonClicked : ScheduleScreenEvent
    /**
     * The date defaults to null, so this event can be sent without one.
     */
    data class NavigateToMarket(val date: String? = null) : ScheduleScreenEvent
    data object RefreshButtonClicked : ScheduleScreenEvent
    data class ShowDetails(val slotId: Long) : ScheduleScreenEvent
    data class ActionSlotButtonClicked(val slotId: Long, val action: ActionOnEntity) : ScheduleScreenEvent
    /**
     * Takes a java.util.Date, whereas NavigateToMarket takes its date as a String.
     */
    data class PlaningSlotButtonClicked(val date: Date) : ScheduleScreenEvent
    data object PositiveAlertDialogButtonClicked : ScheduleScreenEvent
    data class SlotRejected(val reasonCode: String, val comment: String?) : ScheduleScreenEvent
    data object SubscribesButtonClicked : ScheduleScreenEvent
    data class SlotSelected(val slotId: Long) : ScheduleScreenEvent
    data object ShiftMessageReceived : ScheduleScreenEvent
}
