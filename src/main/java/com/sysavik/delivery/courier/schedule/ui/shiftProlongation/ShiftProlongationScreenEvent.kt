/*
 * Events posted to the view model: startup, a primary button tap, and a slot tap carrying its id.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftProlongation

sealed interface ShiftProlongationScreenEvent {
    data object OnCreate : ShiftProlongationScreenEvent
    data object PrimaryButtonClicked : ShiftProlongationScreenEvent
    data class SlotClicked(val itemId: Int) : ShiftProlongationScreenEvent
}
