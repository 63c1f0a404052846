/*
 * Turns a slot list response into a list of Slot objects, one per entry and in the same order.
 * Each slot hands its start point, available actions and notice to the injected mappers. It builds
 * its area inline and resolves its status and movement type through lookup tables.
 */
package com.sysavik.delivery.courier.schedule.data.mapper

import com.sysavik.delivery.courier.core.actionOnEntity.data.mapper.ActionOnEntityMapper
import com.sysavik.delivery.courier.core.communications.data.mapper.NoticeMapper
import com.sysavik.delivery.courier.core.extensions.dateNow
import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import com.sysavik.delivery.courier.schedule.domain.model.area.CourierArea
import com.sysavik.delivery.courier.schedule.domain.model.slot.Slot
import com.sysavik.delivery.courier.schedule.domain.model.slot.SlotStatus
import com.sysavik.delivery.courier.schedule.remote.response.slot.SlotListResponse

/**
 * Mapper: [SlotListResponse] - [List<Slot>]
 */
internal class SlotMapper(
    private val startPointMapper: StartPointMapper,
    mapper: CourierAreaMapper,
    private val transitionMapper: ActionOnEntityMapper,
    private val noticeMapper: NoticeMapper
) : Function1<SlotListResponse, List<Slot>> {

    /**
     * Several backend statuses collapse into one client status: both "sent" and "need_confirm"
     * need confirmation, and every state from "active" through the pause states to "finished"
     * counts as ACTIVE.
     */
    private companion object {
        private val statusMapper: Map<String, SlotStatus> = mapOf(
            "sent" to SlotStatus.NEED_CONFIRM,
            "need_confirm" to SlotStatus.NEED_CONFIRM,
            "confirmed" to SlotStatus.CONFIRMED,
            "ready_to_start" to SlotStatus.READY_TO_START,
            "active" to SlotStatus.ACTIVE,
            "on_shift" to SlotStatus.ACTIVE,
            "pause_planning" to SlotStatus.ACTIVE,
            "pause_waiting_delivery" to SlotStatus.ACTIVE,
            "paused" to SlotStatus.ACTIVE,
            "finishing" to SlotStatus.ACTIVE,
            "finished" to SlotStatus.ACTIVE
        )
    }

    override fun invoke(response: SlotListResponse): List<Slot> {
        // Missing start or end times fall back to dateNow(). A status string not in the table
        // becomes UNKNOWN, and a missing action list or notice stays null rather than empty.
        return response.slots.map { slotResponse ->
            Slot(
                id = slotResponse.id,
                startTime = slotResponse.startTime ?: dateNow(),
                endTime = slotResponse.endTime ?: dateNow(),
                startPoint = startPointMapper(slotResponse.startPoint),
                status = statusMapper.getOrDefault(slotResponse.status, SlotStatus.UNKNOWN),
                movementType = MovementType.map[slotResponse.movementType],
                actions = slotResponse.availableActions?.map(transitionMapper::invoke),
                area = slotResponse.area?.let {
                    // Only the id and name of the area response are carried over.
                    CourierArea(
                        id = it.id,
                        name = it.name
                    )
                },
                minimumPayment = slotResponse.minimumPayment,
                notice = slotResponse.notice?.let { noticeResponse ->
                    noticeMapper(noticeResponse)
                }
            )
        }
    }

}
