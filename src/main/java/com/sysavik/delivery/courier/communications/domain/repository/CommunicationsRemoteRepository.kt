/*
 * Declares suspending backend operations, so callers must invoke each one from a coroutine; how
 * threading and errors are handled is left to implementations.
 */
package com.sysavik.delivery.courier.communications.domain.repository

import com.sysavik.delivery.courier.core.communications.domain.model.communication.Communication
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationDetails

/**
 * The backend's notification, informer and push-token calls.
 */
interface CommunicationsRemoteRepository {
    suspend fun getUndeliveredNotifications(): List<NotificationDetails>

    suspend fun closeInformer(id: Long)

    suspend fun getCommunications(): List<Communication>

    suspend fun getUnreadMessageCounter(): Int

    /**
     * Passes the raw device push token string to the backend.
     */
    suspend fun sendPushToken(token: String)
}
