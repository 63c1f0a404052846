/*
 * Keeps the draft of the slot being created and related choices: the selected suggested or market
 * slot, the movement type, the exact flag, and the draft's date and start and end times. The times
 * have nullable setters with Flow observers. requiredTmpSlotDate, requiredSlotStartTime and
 * requiredSlotEndTime return non-null values for steps that need these set. clear and
 * removeTmpSlot reset this state.
 */
package com.sysavik.delivery.courier.schedule.domain.repository

import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import com.sysavik.delivery.courier.schedule.domain.model.slot.MarketSlots
import com.sysavik.delivery.courier.schedule.domain.model.slot.SuggestedSlot
import com.sysavik.delivery.courier.schedule.domain.model.slot.TmpCreatingSlot
import kotlinx.coroutines.flow.Flow
import java.util.Date

interface SlotLocalRepository {
    fun clear()

    var selectedSuggestedSlot: SuggestedSlot?

    var selectedMarketSlot: MarketSlots?

    var slotMovementType: MovementType?

    /**
     * May be null, so callers must handle a missing draft.
     */
    var tmpSlot: TmpCreatingSlot?

    var tmpSlotDate: Date?

    var tmpSlotStartTime: Date?

    var tmpSlotEndTime: Date?

    var isExactSlot: Boolean

    fun requiredTmpSlotDate(): Date

    fun updateTmpSlotStartTime(startTime: Date?)

    fun updateTmpSlotEndTime(endTime: Date?)

    fun getTmpSlotStartTimeFlow(): Flow<Date?>

    fun getTmpSlotEndTimeFlow(): Flow<Date?>

    fun requiredSlotStartTime(): Date

    fun requiredSlotEndTime(): Date

    fun removeTmpSlot()


}
