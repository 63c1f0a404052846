/*
 * Declares the update feature's local storage as suspending calls: saving a NeedUpdateType and
 * reading or writing a last-update timestamp.
 */
package com.sysavik.delivery.courier.update.domain.repository

import com.sysavik.delivery.courier.update.domain.model.NeedUpdateType

interface UpdateLocalRepository {
    suspend fun saveNeedUpdateTypeValue(needUpdateType: NeedUpdateType)

    suspend fun getLastUpdateValueTimestamp(): Long?

    suspend fun setLastUpdateValueTimestamp(timestamp: Long)
}
