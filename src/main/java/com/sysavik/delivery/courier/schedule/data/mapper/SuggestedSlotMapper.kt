/*
 * Converts a suggested slot response, requiring both times and computing the duration when the
 * backend omits it.
 */
package com.sysavik.delivery.courier.schedule.data.mapper

import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import com.sysavik.delivery.courier.schedule.domain.model.slot.SuggestedSlot
import com.sysavik.delivery.courier.schedule.remote.response.slot.SuggestedSlotResponse

class SuggestedSlotMapper : Function1<SuggestedSlotResponse, SuggestedSlot> {

    override fun invoke(response: SuggestedSlotResponse): SuggestedSlot {
        // A missing start or end time throws IllegalArgumentException.
        val startTime = requireNotNull(response.startTime)
        val endTime = requireNotNull(response.endTime)
        // Without durationSec, the duration is the millisecond gap divided by 1000 and truncated;
        // for example, 10:00 to 12:30 gives 9,000,000 / 1000 = 9000 seconds.
        val duration = response.durationSec
            ?: ((endTime.time - startTime.time) / 1000).toInt()

        // getValue throws NoSuchElementException when the movement type has no entry in
        // MovementType.map.
        return SuggestedSlot(
            startTime = startTime,
            endTime = endTime,
            durationSec = duration,
            areaId = response.areaId,
            movementType = MovementType.map.getValue(response.movementType),
            isExact = response.isExact,
            minimalPayment = response.minimalPayment
        )
    }
}
