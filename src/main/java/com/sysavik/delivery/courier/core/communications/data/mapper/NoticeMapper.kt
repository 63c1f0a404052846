/*
 * Maps a NoticeResponse to a domain Notice, copying its text fields and resolving its level and
 * location strings through lookup tables.
 */
package com.sysavik.delivery.courier.core.communications.data.mapper

import com.sysavik.delivery.courier.core.communications.domain.model.Notice
import com.sysavik.delivery.courier.core.communications.domain.model.NoticeLocation
import com.sysavik.delivery.courier.core.communications.remote.response.NoticeResponse

/**
 * Uses the same MessageLevelMapper as LabelMapper, so a null or unknown level yields NEUTRAL here
 * too.
 */
class NoticeMapper(
    val messageLevelMapper: MessageLevelMapper) : (NoticeResponse) -> Notice {

    /**
     * Only "order_number" and "comment" are recognized, and they must match the location string
     * exactly.
     */
    val noticeLocationMapper = mapOf(
        "order_number" to NoticeLocation.ORDER_NUMBER,
        "comment" to NoticeLocation.OPERATION_COMMENT
    )

    /**
     * Any unmatched location defaults to OPERATION_COMMENT,
     * the same as "comment".
     */
    override fun invoke(response: NoticeResponse) = Notice(
        level = messageLevelMapper(response.level.orEmpty()),
        description = response.description,
        title = response.title,
        note = response.note,
        location = noticeLocationMapper.getOrDefault(response.location, NoticeLocation.OPERATION_COMMENT),
        groupName = response.groupName
    )

}
