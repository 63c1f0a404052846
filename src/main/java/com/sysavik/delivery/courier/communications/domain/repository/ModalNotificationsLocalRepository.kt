/*
 * Defines local storage for modal notifications: a Flow for observers, a one-shot read, inserts,
 * and deletions by id, by age or by type.
 */
package com.sysavik.delivery.courier.communications.domain.repository

import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationDetails
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationType
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

interface ModalNotificationsLocalRepository {
    fun getModalNotificationsFlow(): Flow<List<NotificationDetails>>

    /**
     * The result is nullable, unlike the Flow, so callers must handle null as well as an empty
     * list.
     */
    suspend fun getModalNotifications(): List<NotificationDetails>?

    suspend fun put(notification: NotificationDetails)

    suspend fun deleteById(id: Int)

    suspend fun removeBeforeTimestamp(timestamp: Long)

    suspend fun deleteByType(type: KClass<out NotificationType>): Boolean
}
