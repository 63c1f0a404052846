/*
 * Stores modal notifications as one JSON-encoded list under a single DataStore preference key. Put
 * and the removals all run through update, which reads the list, lets a lambda change a mutable
 * copy and writes the whole list back while holding a mutex. That way concurrent edits through
 * this instance do not overwrite each other. Reads decode the same string and map each stored
 * entry to NotificationDetails, either once or as a flow on the IO dispatcher. Missing or
 * unreadable data reads as an empty list.
 */
package com.sysavik.delivery.courier.communications.data.repository

import androidx.datastore.preferences.core.edit
import com.sysavik.delivery.courier.communications.data.mapper.ModalNotificationMapper
import com.sysavik.delivery.courier.communications.data.model.ModalNotification
import com.sysavik.delivery.courier.communications.domain.repository.ModalNotificationsLocalRepository
import com.sysavik.delivery.courier.communications.local.storage.ModalNotificationsStorage
import com.sysavik.delivery.courier.core.Clearable
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationDetails
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationType
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.sdk.dataStore.get
import com.sysavik.delivery.courier.sdk.dataStore.getFlow
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class ModalNotificationsLocalRepositoryImpl(
    private val storage: ModalNotificationsStorage,
    private val modalNotificationFactory: ModalNotificationFactory,
    private val modalNotificationMapper: ModalNotificationMapper,
    private val json: Json,
) : ModalNotificationsLocalRepository, Clearable {

    /**
     * Only update takes this lock, so reads and clear can run alongside a write and see the list
     * from before or after it.
     */
    private val modalNotificationsMutex = Mutex()

    override suspend fun put(notification: NotificationDetails): Unit = withIOContext {
        update {
            // Appends the factory-built record at the end, so an entry with the same id is kept
            // alongside the new one.
            it += modalNotificationFactory(notification)
            it
        }
    }

    /**
     * Emits a freshly decoded and mapped list each time the stored string changes, and an empty
     * list when it is absent or unparsable.
     */
    override fun getModalNotificationsFlow(): Flow<List<NotificationDetails>> = storage.dataStore
        .getFlow(storage.modalNotificationsKey)
        .map(::decodeNotifications)
        .map { list -> list.map(modalNotificationMapper::invoke) }
        .flowOn(Dispatchers.IO)

    override suspend fun getModalNotifications(): List<NotificationDetails> = withIOContext {
        getModalNotificationsFromStorage()
            .map(modalNotificationMapper::invoke)
    }

    override suspend fun removeBeforeTimestamp(timestamp: Long): Unit = withIOContext {
        update {
            // Notifications without a creation time are removed as well
            it.removeIf { notification -> notification.createTimestamp?.let { createTimestamp -> createTimestamp < timestamp } ?: true }
            it
        }
    }

    override suspend fun deleteById(id: Int): Unit = withIOContext {
        update {
            it.removeIf { notification -> notification.id == id }
            it
        }
    }

    override suspend fun deleteByType(type: KClass<out NotificationType>): Boolean = withIOContext {
        // Deletion only happens while a new-route notification is stored
        if (getModalNotifications()
            .any { it.type is NotificationType.NewRouteNotification }
        ) {
            update {
                // isInstance also matches subclasses of type, and the method returns true whenever
                // a new-route notification was present, even if no entry matched.
                it.removeIf { modalNotificationsType -> type.isInstance(modalNotificationsType.type) }
                it
            }

            true
        } else {
            false
        }
    }

    override suspend fun clear() {
        withIOContext {
            // Empties every key in this DataStore, not only the notifications key, and does so
            // without taking the mutex.
            storage.dataStore.edit { it.clear() }
        }
    }

    // Read-modify-write of the stored list, serialized by the mutex
    private suspend fun update(updater: (MutableList<ModalNotification>) -> List<ModalNotification>) {
        withIOContext {
            modalNotificationsMutex.withLock {
                // The list the updater returns is what gets encoded, which is why every caller's
                // lambda returns the list it edited.
                val list = updater(getModalNotificationsFromStorage().toMutableList())

                storage.dataStore.edit {
                    it[storage.modalNotificationsKey] = json.encodeToString(list)
                }
            }
        }
    }

    private suspend fun getModalNotificationsFromStorage(): List<ModalNotification> = withIOContext {
        decodeNotifications(storage.dataStore.get(storage.modalNotificationsKey))
    }

    private fun decodeNotifications(string: String?): List<ModalNotification> {
        if (string == null) {
            return emptyList()
        }

        return try {
            // Decoding as a nullable list turns a stored JSON null into an empty list. A parse
            // failure also yields empty, so the next update replaces the unreadable value.
            json.decodeFromString<List<ModalNotification>?>(string).orEmpty()
        } catch (e: Exception) {
            emptyList()
        }
    }
}
