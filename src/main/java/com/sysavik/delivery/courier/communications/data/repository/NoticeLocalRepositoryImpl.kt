/*
 * Keeps notice lists in memory, keyed by string, for as long as this object lives; saving under an
 * existing key replaces the earlier list.
 */
package com.sysavik.delivery.courier.communications.data.repository

import com.sysavik.delivery.courier.core.communications.domain.model.Notice
import com.sysavik.delivery.courier.core.communications.domain.repository.NoticesLocalRepository

class NoticeLocalRepositoryImpl : NoticesLocalRepository {
    private val noticeListMap: MutableMap<String, ArrayList<Notice>> =
        mutableMapOf()

    override fun saveNotices(key: String, notices: ArrayList<Notice>) {
        // The caller's list object itself is stored, so later changes to it show up in reads.
        noticeListMap[key] = notices
    }

    /**
     * An unknown key yields an empty list, never null.
     */
    override fun getSavedNotices(key: String): List<Notice> =
        noticeListMap[key]
            ?: emptyList()

}
