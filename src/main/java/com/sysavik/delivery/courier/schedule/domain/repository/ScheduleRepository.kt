package com.sysavik.delivery.courier.schedule.domain.repository

import com.sysavik.delivery.courier.schedule.domain.model.slot.Slot
import kotlinx.coroutines.flow.Flow

internal interface ScheduleRepository {

    fun getNewShiftCounterFlow(): Flow<Int?>
    suspend fun updateNewShiftCounter()

    /**
     * This list may be null, while doActionOnSlot declares a non-null one.
     */
    suspend fun fetchSlotList(): ApiResponse<List<TimeInterval>?>

    /**
     * Not suspending, and returns null when no Slot is found for the id.
     */
    fun cachedSlotById(id: Long): Slot?

    suspend fun doActionOnSlot(
        id: Long,
        action: String,
        comment: String? = null,
        reason: String? = null,
        code: Int? = null
    ): ApiResponse<List<TimeInterval>>
}
