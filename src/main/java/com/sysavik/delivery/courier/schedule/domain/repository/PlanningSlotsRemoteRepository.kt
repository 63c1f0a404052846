package com.sysavik.delivery.courier.schedule.domain.repository

import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import com.sysavik.delivery.courier.schedule.domain.model.slot.SuggestedSlotList
import java.util.ArrayList
import java.util.Date

internal interface PlanningSlotsRemoteRepository {
    /**
     * All responses here declare non-null bodies, unlike the area and market slot lists.
     */
    suspend fun getSuggestedSlots(
        groupId: Long,
        fromTime: Date,
        tillTime: Date,
        movementType: MovementType
    ): ApiResponse<SuggestedSlotList>

    suspend fun getAvailabilityOnAreas(
        areasIds: ArrayList<Long>,
        movementType: MovementType,
        from: Date,
        to: Date
    ): ApiResponse<List<AreaAvailabilityState>>

    /**
     * startTime and endTime may be null, while areaID and movementType are required.
     */
    suspend fun acceptAvailableSuggestedSlot(
        startTime: Date?,
        endTime: Date?,
        areaID: Long,
        movementType: MovementType,
        isFlexible: Boolean
    ): ApiResponse<SlotAcceptResult>

}
