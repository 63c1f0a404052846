/*
 * Builds the SlotUi screen model from a domain Slot. Status goes through a fixed lookup table, and
 * actions and notice go through the injected mappers, while other fields are copied as they are.
 * Null actions or a null notice stay null instead of becoming empty.
 */
package com.sysavik.delivery.courier.schedule.ui.core.mapper

import com.sysavik.delivery.courier.core.actionOnEntity.ui.mapper.ActionMapper
import com.sysavik.delivery.courier.core.communications.ui.mapper.NoticeUiMapper
import com.sysavik.delivery.courier.schedule.domain.model.slot.Slot
import com.sysavik.delivery.courier.schedule.domain.model.slot.SlotStatus
import com.sysavik.delivery.courier.schedule.ui.core.model.SlotStatusUi
import com.sysavik.delivery.courier.schedule.ui.core.model.SlotUi

class SlotUiMapper(
    private val actionMapper: ActionMapper,
    private val noticeUIMapper: NoticeUiMapper,
) : (Slot) -> SlotUi {

    /**
     * Maps each listed SlotStatus to the SlotStatusUi of the same name; getValue in invoke throws
     * NoSuchElementException for any status absent here.
     */
    private val slotStatusMap
            = mapOf<SlotStatus, SlotStatusUi>(
                SlotStatus.NEED_CONFIRM to SlotStatusUi.NEED_CONFIRM,
                SlotStatus.CONFIRMED to SlotStatusUi.CONFIRMED,
                SlotStatus.READY_TO_START to SlotStatusUi.READY_TO_START,
                SlotStatus.ACTIVE to SlotStatusUi.ACTIVE,
                SlotStatus.UNKNOWN to SlotStatusUi.UNKNOWN,
            )

    override fun invoke(slot: Slot) = SlotUi(
        id = slot.id,
        startTime = slot.startTime,
        endTime = slot.endTime,
        duration = slot.duration,
        startPoint = slot.startPoint,
        status = slotStatusMap.getValue(slot.status),
        movementType = slot.movementType,
        actions = slot.actions?.map {
            // Actions are mapped one by one, so the UI list keeps the domain order and length.
            actionMapper(it)
        },
        area = slot.area,
        minimumPayment = slot.minimumPayment,
        notice = slot.notice?.let { noticeUIMapper(it) },
    )

}
