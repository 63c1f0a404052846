/*
 * Maps a list of notice responses to domain notices. For each response that has children, it gives
 * the parent notice a newly generated group key and saves the mapped children to the local
 * repository under that key. Only the parent notices are returned, in input order.
 */
package com.sysavik.delivery.courier.core.communications.data.mapper

import com.sysavik.delivery.courier.core.communications.data.NoticeSaver
import com.sysavik.delivery.courier.core.communications.domain.model.Notice
import com.sysavik.delivery.courier.core.communications.remote.response.NoticeResponse
import com.sysavik.delivery.courier.core.type.getUuid

class NoticeListMapper(
    val noticeSaver: NoticeSaver,
    val noticeMapper: NoticeMapper
) : (List<NoticeResponse>) -> List<Notice> {

    override fun invoke(notices: List<NoticeResponse>): List<Notice> {
        val notices = notices.map { response ->
            val notice = noticeMapper(response)
            // A null children list returns the plain notice with no group key, while an empty list
            // still gets a key and an empty saved group.
            if (response.children == null) return@map notice
            val groupKey = getUuid()
            // groupKey is set by changing the notice that was already mapped, before it is
            // returned.
            notice.apply { this.groupKey = groupKey }
            val childNotices = response.children!!.map(noticeMapper::invoke)
            // Saving happens as a side effect of mapping, so mapping the same input twice saves
            // the children again under a new key.
            noticeSaver.noticesLocalRepository.saveNotices(groupKey, ArrayList(childNotices))
            notice
        }
        return notices
    }

}
