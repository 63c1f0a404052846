/*
 * Maps the cached selected slot for the UI and stores its actions for the details sheet, using an
 * empty list when they are null.
 */
package com.sysavik.delivery.courier.schedule.ui.main

suspend fun ScheduleViewModel.handleSlotSelected(event: ScheduleScreenEvent) {
    event as ScheduleScreenEvent.SlotSelected
    val slotId = event.slotId
    // Only a cached slot updates the actions shown in the details sheet
    scheduleRepository.cachedSlotById(slotId)
        ?.let { slotUiMapper.get().invoke(it) }
        ?.run {
            actionsForDetails = actions ?: emptyList()
        }
}
