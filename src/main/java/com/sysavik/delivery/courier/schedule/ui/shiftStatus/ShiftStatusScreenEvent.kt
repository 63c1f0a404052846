/*
 * Screen inputs: a tap on the primary button and screen resume.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftStatus

sealed interface ShiftStatusScreenEvent {
    data object PrimaryButtonClicked : ShiftStatusScreenEvent

    data object OnResume : ShiftStatusScreenEvent
}
