/*
 * Events of the time selector: an option tapped by its id, and the Select button.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription.timeSelector

sealed interface TimeSelectorScreenEvent {
    data class ItemClick(val id: Int) : TimeSelectorScreenEvent
    data object SelectButtonClicked : TimeSelectorScreenEvent
}
