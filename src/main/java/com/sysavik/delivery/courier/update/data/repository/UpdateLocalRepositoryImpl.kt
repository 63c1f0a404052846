/*
 * Persists the update-need state and the last update timestamp through UpdateStorage, running
 * every read and write inside withIOContext. Writes go through the storage's setter methods, while
 * reads query its dataStore directly with the storage's keys. The update state is stored as
 * NeedUpdateType.value and mapped back through NeedUpdateType.map.
 */
package com.sysavik.delivery.courier.update.data.repository

import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.sdk.dataStore.get
import com.sysavik.delivery.courier.update.domain.model.NeedUpdateType
import com.sysavik.delivery.courier.update.domain.repository.UpdateLocalRepository
import com.sysavik.delivery.courier.update.local.storage.UpdateStorage

class UpdateLocalRepositoryImpl(
    private val storage: UpdateStorage,
) : UpdateLocalRepository {
    override suspend fun saveNeedUpdateTypeValue(needUpdateType: NeedUpdateType) = withIOContext {
        storage.setUpdateState(needUpdateType.value)
    }

    // Unknown stored values fall back to NONE
    suspend fun getCachedValue(): NeedUpdateType? = withIOContext {
        // Null comes back only when the key lookup yields null, so any stored string gives a
        // non-null type.
        storage.dataStore.get(storage.updateStateKey)?.let { string ->
            NeedUpdateType.map[string] ?: NeedUpdateType.NONE
        }
    }

    override suspend fun getLastUpdateValueTimestamp(): Long? = withIOContext {
        storage.dataStore.get(storage.lastUpdateTimestampKey)
    }

    override suspend fun setLastUpdateValueTimestamp(timestamp: Long) = withIOContext {
        storage.setLastUpdateTimestamp(timestamp)
    }
}
