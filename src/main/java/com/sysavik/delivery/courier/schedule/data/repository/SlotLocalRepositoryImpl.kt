/*
 * Holds the state of a slot being created: the date, start and end times, movement type, exactness
 * flag and the selected market and suggested slots. Each property reads and writes through a
 * delegate of SlotCacheHolder, so the values are kept by the holder and not by this class.
 * tmpSlotDate must be set before a non-null start or end time is given, because both update
 * methods read it. Start and end times can also be observed as flows.
 */
package com.sysavik.delivery.courier.schedule.data.repository

import com.sysavik.delivery.courier.core.extensions.setTime
import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import com.sysavik.delivery.courier.schedule.data.cache.SlotCacheHolder
import com.sysavik.delivery.courier.schedule.domain.model.slot.MarketSlots
import com.sysavik.delivery.courier.schedule.domain.model.slot.SuggestedSlot
import com.sysavik.delivery.courier.schedule.domain.model.slot.TmpCreatingSlot
import com.sysavik.delivery.courier.schedule.domain.repository.SlotLocalRepository
import java.util.Date
import kotlinx.coroutines.flow.Flow

class SlotLocalRepositoryImpl(
    private val slotCacheHolder: SlotCacheHolder
) : SlotLocalRepository {

    override fun removeTmpSlot() {
        slotCacheHolder.tmpSlotDelegate.clear()
    }

    override fun requiredTmpSlotDate(): Date {
        // The !! throws a NullPointerException when requiredValue() gives null, so call this only
        // once a date has been stored.
        return slotCacheHolder.tmpSlotDateDelegate.requiredValue()!!
    }

    override fun requiredSlotStartTime(): Date {
        return slotCacheHolder.tmpSlotStartTimeDelegate.requiredValue()!!
    }

    override fun requiredSlotEndTime(): Date {
        return slotCacheHolder.tmpSlotEndTimeDelegate.requiredValue()!!
    }

    override var tmpSlotDate: Date? by slotCacheHolder.tmpSlotDateDelegate

    override fun updateTmpSlotStartTime(startTime: Date?) {
        // Keeps the day of the slot date and takes the time of day from startTime
        tmpSlotStartTime = startTime?.let {
            // A null startTime skips this block and clears the stored time without reading the
            // date. A non-null one needs tmpSlotDate to be set already.
            requiredTmpSlotDate().setTime(it)
        }
    }

    override fun updateTmpSlotEndTime(endTime: Date?) {
        // Same rule as the start time: null clears the value, and a non-null end time needs
        // tmpSlotDate.
        tmpSlotEndTime = endTime?.let {
            requiredTmpSlotDate().setTime(it)
        }
    }

    override var tmpSlot: TmpCreatingSlot? by slotCacheHolder.tmpSlotDelegate

    override var slotMovementType: MovementType? by slotCacheHolder.slotMovementTypeDelegate

    override var selectedMarketSlot: MarketSlots? by slotCacheHolder.selectedMarketSlotDelegate

    override var selectedSuggestedSlot: SuggestedSlot? by slotCacheHolder.selectedSuggestedSlotDelegate

    override var isExactSlot: Boolean by slotCacheHolder.isExactSlotDelegate

    override var tmpSlotStartTime: Date? by slotCacheHolder.tmpSlotStartTimeDelegate
    /**
     * The flow comes from the same delegate that backs tmpSlotStartTime.
     */
    override fun getTmpSlotStartTimeFlow(): Flow<Date?> =
        slotCacheHolder.tmpSlotStartTimeDelegate.getValueFlow()

    override var tmpSlotEndTime: Date? by slotCacheHolder.tmpSlotEndTimeDelegate
    override fun getTmpSlotEndTimeFlow(): Flow<Date?> =
        slotCacheHolder.tmpSlotEndTimeDelegate.getValueFlow()

    /**
     * Passing null to the update methods never reads the slot date, so clear works even when no
     * date was stored. tmpSlotDate, selectedMarketSlot and selectedSuggestedSlot are left as they
     * are.
     */
    override fun clear() {
        removeTmpSlot()
        updateTmpSlotStartTime(null)
        updateTmpSlotEndTime(null)
        slotMovementType = null
        // isExactSlot is non-nullable, so it is reset to false instead of null.
        isExactSlot = false
    }
}
