/*
 * Unpacks a SlotRejected event into its reason code and comment for declineReasonSelectedHandler.
 */
package com.sysavik.delivery.courier.schedule.ui.main

suspend fun ScheduleViewModel.handleSlotRejected(event: ScheduleScreenEvent) {
    event as ScheduleScreenEvent.SlotRejected
    declineReasonSelectedHandler(
        event.reasonCode,
        event.comment
    )
}
