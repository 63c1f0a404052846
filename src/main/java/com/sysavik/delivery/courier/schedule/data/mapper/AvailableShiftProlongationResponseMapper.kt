/*
 * Turns the shift-prolongation response into domain options by mapping each suggested slot and the
 * notice list with injected mappers.
 */
package com.sysavik.delivery.courier.schedule.data.mapper

import com.sysavik.delivery.courier.core.communications.data.mapper.NoticeListMapper
import com.sysavik.delivery.courier.schedule.domain.model.shift.AvailableShiftProlongation
import com.sysavik.delivery.courier.schedule.remote.response.shift.AvailableShiftProlongationResponse

internal class AvailableShiftProlongationResponseMapper(
    private val suggestedSlotMapper: SuggestedSlotMapper,
    private val noticeListMapper: NoticeListMapper,
) : (AvailableShiftProlongationResponse) -> AvailableShiftProlongation {
    /**
     * Slots keep the response order; a null notices field becomes an empty list, while the empty
     * message is passed through as it is.
     */
    override fun invoke(response: AvailableShiftProlongationResponse): AvailableShiftProlongation =
        AvailableShiftProlongation(
            suggestedSlotList = response.slots.map { suggestedSlotMapper(it) },
            emptyMessage = response.emptyMessage,
            notices = response.notices?.let { noticeListMapper(it) } ?: emptyList()
        )

}
