/*
 * Lists the actions the date picker screen can send; its view model picks a handler for each from
 * a map keyed by the event's class.
 */
package com.sysavik.delivery.courier.billing.ui.period.datePicker

import java.util.Date

sealed interface DatePickerScreenEvent {

    data class DayClicked(
        val day: Date
    ) : DatePickerScreenEvent

    data object CancelButtonClicked : DatePickerScreenEvent

    data object BackButtonClicked : DatePickerScreenEvent

    data class SelectButtonClicked(
        val customScreenTitle: String
    ) : DatePickerScreenEvent
}
