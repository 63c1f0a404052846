/*
 * Builds the market slots of one area. The area id comes from the caller, not from the response,
 * and each slot's times and movement type are checked as the slot is mapped.
 */
package com.sysavik.delivery.courier.schedule.data.mapper

import com.sysavik.delivery.courier.core.communications.data.mapper.NoticeListMapper
import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import com.sysavik.delivery.courier.schedule.domain.model.slot.MarketSlots
import com.sysavik.delivery.courier.schedule.domain.model.slot.MarketSlotsOnArea
import com.sysavik.delivery.courier.schedule.remote.response.slot.SlotsByAreaResponse

internal class MarketSlotsOnAreaMapper(
    private val noticeListMapper: NoticeListMapper
) : (Long, SlotsByAreaResponse) -> MarketSlotsOnArea {
    /**
     * A slot with a null start or end time throws IllegalArgumentException, and a movement type
     * missing from MovementType.map throws NoSuchElementException, so one bad slot fails the whole
     * response; null notices become an empty list.
     */
    override fun invoke(areaId: Long, response: SlotsByAreaResponse): MarketSlotsOnArea =
            MarketSlotsOnArea(
                    id = areaId,
                    slots = response.slots.map { slot ->
                        MarketSlots(
                                groupId = slot.groupId,
                                startTime = requireNotNull(slot.startTime),
                                endTime = requireNotNull(slot.endTime),
                                movementType = MovementType.map.getValue(slot.movementType),
                                minimalPayment = slot.minimalPayment
                        )
                    },
                    notices = response.notices?.let { noticeListMapper(it) } ?: emptyList()
            )
}
