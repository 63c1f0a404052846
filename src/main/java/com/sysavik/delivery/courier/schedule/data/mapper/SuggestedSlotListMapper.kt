/*
 * Assembles a SuggestedSlotList by running every slot response through SuggestedSlotMapper and the
 * optional notices through NoticeListMapper.
 */
package com.sysavik.delivery.courier.schedule.data.mapper

import com.sysavik.delivery.courier.core.communications.data.mapper.NoticeListMapper
import com.sysavik.delivery.courier.schedule.domain.model.slot.SuggestedSlotList
import com.sysavik.delivery.courier.schedule.remote.response.slot.SuggestedSlotListResponse

internal class SuggestedSlotListMapper(
    private val suggestedSlotMapper: SuggestedSlotMapper,
    private val noticeListMapper: NoticeListMapper
) : Function1<SuggestedSlotListResponse, SuggestedSlotList> {

    /**
     * Missing notices become an empty list, while a slot without a start or end time throws inside
     * SuggestedSlotMapper and fails the whole list.
     */
    override fun invoke(response: SuggestedSlotListResponse): SuggestedSlotList {
        return SuggestedSlotList(
            slots = response.slots.map(suggestedSlotMapper::invoke),
            notices = response.notices?.let(noticeListMapper::invoke) ?: emptyList(),
        )
    }
}
