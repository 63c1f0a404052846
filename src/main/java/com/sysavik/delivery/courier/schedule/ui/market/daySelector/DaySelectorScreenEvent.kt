/*
 * Events the day selector view model handles: the screen starting, and a chosen date.
 */
package com.sysavik.delivery.courier.schedule.ui.market.daySelector

import java.util.Date

sealed interface DaySelectorScreenEvent {
    data object OnStart : DaySelectorScreenEvent
    data class DaySelected(val day : Date) : DaySelectorScreenEvent
}
