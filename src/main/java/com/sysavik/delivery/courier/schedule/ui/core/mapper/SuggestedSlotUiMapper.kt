/*
 * Turns a SuggestedSlot into SuggestedSlotUi, copying its fields and adding durationString
 * formatted from the start and end times.
 */
package com.sysavik.delivery.courier.schedule.ui.core.mapper

import com.sysavik.delivery.courier.core.extensions.durationFormat
import com.sysavik.delivery.courier.schedule.domain.model.slot.SuggestedSlot
import com.sysavik.delivery.courier.schedule.ui.core.model.SuggestedSlotUi

class SuggestedSlotUiMapper : (SuggestedSlot) -> SuggestedSlotUi {
    /**
     * durationSec is copied as well, and timeString is formatted from it, so the two texts differ
     * when it disagrees with the times.
     */
    override fun invoke(slot: SuggestedSlot) = SuggestedSlotUi(
        startTime = slot.startTime,
        endTime = slot.endTime,
        durationString = durationFormat(slot.startTime, slot.endTime),
        durationSec = slot.durationSec,
        areaId = slot.areaId,
        movementType = slot.movementType,
        isExact = slot.isExact,
        minimalPayment = slot.minimalPayment,
    )
}
