/*
 * Events of the days-of-week selector: a day tapped by its id, the Select button, and the Back
 * button.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription.daysOfWeek

sealed interface DaysOfWeekSelectorScreenEvent {
    data class ItemClick(val id: Int) : DaysOfWeekSelectorScreenEvent
    data object SelectButtonClicked : DaysOfWeekSelectorScreenEvent
    data object BackButtonClicked : DaysOfWeekSelectorScreenEvent
}
