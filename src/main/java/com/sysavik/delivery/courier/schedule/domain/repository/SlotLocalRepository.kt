package com.sysavik.delivery.courier.schedule.domain.repository

import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import com.sysavik.delivery.courier.schedule.domain.model.slot.MarketSlots
import com.sysavik.delivery.courier.schedule.domain.model.slot.SuggestedSlot
import com.sysavik.delivery.courier.schedule.domain.model.slot.TmpCreatingSlot
import kotlinx.coroutines.flow.Flow
import java.util.Date

internal interface SlotLocalRepository {
    fun clear()

    fun setSelectedSuggestedSlot(slot: SuggestedSlot)

    fun getSelectedSuggestedSlot(): SuggestedSlot?

    fun setSelectedMarketSlot(slot: MarketSlots?)

    fun getSelectedMarketSlot(): MarketSlots?

    fun setSlotMovementType(moveType: MovementType)

    fun getSlotMovementType(): MovementType?

    fun setTmpSlot(slot: TmpCreatingSlot?)

    /**
     * setTmpSlot accepts null and this getter may return null, so callers must handle a missing
     * draft.
     */
    fun getTmpSlot(): TmpCreatingSlot?

    fun requiredTmpSlotDate(): Date

    fun getTmpSlotStartTime(): Date?

    fun getTmpSlotEndTime(): Date?

    fun setTmpSlotDate(date: Date)

    fun updateTmpSlotStartTime(time: Date)

    fun updateTmpSlotEndTime(time: Date)

    fun setExactSlot(isExact: Boolean)

    fun getTmpSlotStartTimeFlow(): Flow<Date?>

    fun getTmpSlotEndTimeFlow(): Flow<Date?>

    /**
     * The required getters return non-null Dates, unlike the nullable get and Flow variants.
     */
    fun requiredSlotStartTime(): Date

    fun requiredSlotEndTime(): Date

    fun removeTmpSlot()


}
