/*
 * Events of the duration select screen: an item picked by id, and the selection confirmed.
 */
package com.sysavik.delivery.courier.schedule.ui.slotAction.durationSelect

sealed interface SlotDurationSelectScreenEvent {
    data class ItemClick(val id: Int) : SlotDurationSelectScreenEvent
    data object SelectButtonClicked : SlotDurationSelectScreenEvent
}
