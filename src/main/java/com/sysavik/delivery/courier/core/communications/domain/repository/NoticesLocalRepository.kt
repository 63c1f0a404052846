/*
 * Stores and reads back lists of Notice locally, grouped under a string key.
 */
package com.sysavik.delivery.courier.core.communications.domain.repository

import com.sysavik.delivery.courier.core.communications.domain.model.Notice

interface NoticesLocalRepository {
    fun getSavedNotices(key: String): List<Notice>
    fun saveNotices(key: String, data: ArrayList<Notice>)
}
