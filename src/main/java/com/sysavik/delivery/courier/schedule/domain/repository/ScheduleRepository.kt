/*
 * Fetches the courier's slot list, looks up single slots by id, runs coded actions on a slot with
 * an optional reason, comment and new duration, and exposes a counter of new shifts.
 */
package com.sysavik.delivery.courier.schedule.domain.repository

import com.sysavik.delivery.courier.schedule.domain.model.slot.Slot
import kotlinx.coroutines.flow.Flow

interface ScheduleRepository {

    val newShiftCounterFlow: Flow<Int>
    suspend fun updateNewShiftCounter()

    suspend fun fetchSlotList(): List<Slot>

    /**
     * This call does not suspend, so it cannot wait for a request; it returns null when no slot
     * with that id is held.
     */
    fun cachedSlotById(id: Long): Slot?

    /**
     * Returns the server's message for the action, if any.
     */
    suspend fun doActionOnSlot(
        id: Long,
        actionCode: String,
        reasonCode: String? = null,
        comment: String? = null,
        newDurationSec: Int? = null
    ): String?
}
