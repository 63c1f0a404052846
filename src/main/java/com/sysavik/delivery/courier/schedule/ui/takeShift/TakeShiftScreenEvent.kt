/*
 * Lists the screen's lifecycle signals and user actions. Only NavButtonClicked carries data, a
 * latitude and longitude pair; the other events are stateless data objects.
 */
package com.sysavik.delivery.courier.schedule.ui.takeShift

internal sealed interface TakeShiftScreenEvent {

    data class NavButtonClicked(val latitude: Double, val longitude: Double) : TakeShiftScreenEvent

    data object OnCreate : TakeShiftScreenEvent

    data object OnResume : TakeShiftScreenEvent

    data object TakeShiftButtonClicked : TakeShiftScreenEvent

    data object ShiftMessageReceived : TakeShiftScreenEvent

    data object SupportButtonClicked : TakeShiftScreenEvent
}
