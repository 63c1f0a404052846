/*
 * Remote calls for planned slots, each scoped to a MovementType: suggestions for one area over a
 * time window, availability across several areas, and accepting a slot at a start point with an
 * isExact flag.
 */
package com.sysavik.delivery.courier.schedule.domain.repository

import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import com.sysavik.delivery.courier.schedule.domain.model.area.AreaAvailability
import com.sysavik.delivery.courier.schedule.domain.model.slot.SuggestedSlotList
import java.util.Date

interface PlanningSlotsRemoteRepository {
    suspend fun getSuggestedSlots(
        areaId: Long,
        startTime: Date,
        endTime: Date,
        movementType: MovementType
    ): SuggestedSlotList

    /**
     * Takes an ArrayList rather than a List, so callers holding a plain List must copy it first.
     */
    suspend fun getAvailabilityOnAreas(
        ids: ArrayList<Long>,
        movementType: MovementType,
        startTime: Date,
        endTime: Date
    ): Set<AreaAvailability>

    suspend fun acceptAvailableSuggestedSlot(
        startTime: Date,
        endTime: Date,
        startPointId: Long,
        movementType: MovementType,
        isExact: Boolean
    )

}
