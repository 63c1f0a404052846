/*
 * Events the relevant slots screen sends; OnItemClick carries the item's Int id.
 */
package com.sysavik.delivery.courier.schedule.ui.planning.relevantSlots

sealed interface RelevantSlotsScreenEvent {
    data object OnStart : RelevantSlotsScreenEvent
    data object OnPrimaryButtonClick : RelevantSlotsScreenEvent
    data class OnItemClick(val id: Int) : RelevantSlotsScreenEvent
    data object Retry : RelevantSlotsScreenEvent
}
