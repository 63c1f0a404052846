/*
 * Loads courier schedule data through ScheduleApi and keeps two values in a ReferencesCache under
 * the ScheduleCache reference: the mapped planned slot list and the new-shift counter.
 * fetchSlotList stores each mapped result so that cachedSlotById can later find a slot without
 * calling the API. Counter refreshes run through a RequestSynchronizer, and observers read the
 * counter from newShiftCounterFlow. Slot actions go straight to the API and leave the cache
 * untouched.
 */
package com.sysavik.delivery.courier.schedule.data.repository

import com.sysavik.delivery.courier.core.actionOnEntity.remote.request.ActionOnEntityRequest
import com.sysavik.delivery.courier.core.actionOnEntity.remote.request.RejectReasonRequest
import com.sysavik.delivery.courier.core.data.util.RequestSynchronizer
import com.sysavik.delivery.courier.core.extensions.findById
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.schedule.data.mapper.SlotMapper
import com.sysavik.delivery.courier.schedule.domain.model.slot.Slot
import com.sysavik.delivery.courier.schedule.domain.repository.ScheduleRepository
import com.sysavik.delivery.courier.schedule.remote.api.ScheduleApi
import com.sysavik.delivery.courier.sdk.referenceCache.Reference
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import com.sysavik.delivery.courier.sdk.referenceCache.delegate.ListReferenceCacheDelegate
import com.sysavik.delivery.courier.sdk.referenceCache.delegate.ReferenceCacheDelegate
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow

internal class ScheduleRepositoryImpl(
    private val api: ScheduleApi,
    private val slotMapper: Provider<SlotMapper>,
    cache: ReferencesCache
) : ScheduleRepository {

    private val shiftCountSynchronizer = RequestSynchronizer<Unit>()

    /**
     * Holds an empty list until fetchSlotList stores a result, so cachedSlotById only sees slots
     * from the most recent successful fetch.
     */
    private val slotListDelegate = ListReferenceCacheDelegate<Slot>("slot_list_key", ScheduleCache, emptyList(), cache = cache)
    private var slotList by slotListDelegate

    /**
     * Reads 0 until updateNewShiftCounter first stores a value; the same delegate backs
     * newShiftCounterFlow.
     */
    private val newShiftCounterDelegate = ReferenceCacheDelegate<Int>("new_shift_counter_key", ScheduleCache, default = 0, cache = cache)
    private var newShiftCounter by newShiftCounterDelegate

    override val newShiftCounterFlow: Flow<Int>
        get() = newShiftCounterDelegate.getValueFlow()

    override suspend fun updateNewShiftCounter() {
        shiftCountSynchronizer.withSync {
            withIOContext {
                val result = api.getShiftCount()
                newShiftCounter = result.shiftCount
            }
        }
    }

    override suspend fun fetchSlotList(): List<Slot> = withIOContext {
        api.getPlannedSlots()
            .let({ slotMapper.get().invoke(it) })
            .also { slotList = it }
    }

    override fun cachedSlotById(id: Long): Slot? {
        return slotList.findById(id)
    }

    override suspend fun doActionOnSlot(
        id: Long,
        actionCode: String,
        reasonCode: String?,
        comment: String?,
        newDurationSec: Int?
    ): String? = withIOContext {
        api.doActionOnSlot(
            id = id,
            status = ActionOnEntityRequest(
                actionCode = actionCode,
                reason = reasonCode?.let { RejectReasonRequest(it, comment) },
                newDurationSec = newDurationSec
            )
        ).message
    }

    /**
     * Shared key scope for both cached values above.
     */
    object ScheduleCache : Reference
}
