/*
 * Carries the id of the day option the user tapped.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription.daySelector

sealed interface DaySelectorScreenEvent {
    data class ItemClick(val id: Int) : DaySelectorScreenEvent
}
