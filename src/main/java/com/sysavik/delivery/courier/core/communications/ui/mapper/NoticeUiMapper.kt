/*
 * Converts a domain Notice into NoticeUi, copying its text and grouping fields as they are and
 * translating its level through the injected NoticeLevelUiMapper's table.
 */
package com.sysavik.delivery.courier.core.communications.ui.mapper

import com.sysavik.delivery.courier.core.communications.domain.model.Notice
import com.sysavik.delivery.courier.core.communications.ui.model.NoticeLevelUi
import com.sysavik.delivery.courier.core.communications.ui.model.NoticeUi

class NoticeUiMapper(
    val levelUiMapper: NoticeLevelUiMapper
) : (Notice) -> NoticeUi {

    /**
     * A level missing from the table becomes INFO, and nullable fields stay null.
     */
    override operator fun invoke(notice: Notice) = NoticeUi(
        level = levelUiMapper.noticeLevelMapper[notice.level] ?: NoticeLevelUi.INFO,
        description = notice.description,
        title = notice.title,
        note = notice.note,
        groupKey = notice.groupKey,
        groupName = notice.groupName
    )
}
