/*
 * Exposes the stored orders and slots notification volumes as flows and one-shot suspend reads,
 * and writes them through the storage setters. One-shot reads and all writes run on the IO
 * dispatcher.
 */
package com.sysavik.delivery.courier.communications.data.repository

import com.sysavik.delivery.courier.communications.local.storage.NotificationSettingsStorage
import com.sysavik.delivery.courier.sdk.dataStore.get
import com.sysavik.delivery.courier.sdk.dataStore.getFlow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

internal class NotificationSettingsRepositoryImpl(
    private val storage: NotificationSettingsStorage
) {

    /**
     * When the key is unset, the flow emits 1f, and the getters below use the same default.
     * Observers and one-shot readers therefore agree before any volume is saved.
     */
    val ordersVolumeFlow = storage.dataStore.getFlow(storage.ordersVolumeKey).map { it ?: 1f }
    val slotsVolumeFlow = storage.dataStore.getFlow(storage.slotsVolumeKey).map { it ?: 1f }

    suspend fun getOrdersVolume(): Float = withContext(Dispatchers.IO) {
        storage.dataStore.get(storage.ordersVolumeKey) ?: 1f
    }

    suspend fun getSlotsVolume(): Float = withContext(Dispatchers.IO) {
        storage.dataStore.get(storage.slotsVolumeKey) ?: 1f
    }

    /**
     * Writes go through the storage setters rather than the data store, so the key flows above
     * emit the new value.
     */
    suspend fun updateOrdersVolume(value: Float) {
        withContext(Dispatchers.IO) {
            storage.setOrdersVolume(value)
        }
    }

    suspend fun updateSlotsVolume(value: Float) {
        withContext(Dispatchers.IO) {
            storage.setSlotsVolume(value)
        }
    }
}
