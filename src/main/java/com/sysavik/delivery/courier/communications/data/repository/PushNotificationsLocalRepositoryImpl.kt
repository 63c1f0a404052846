package com.sysavik.delivery.courier.communications.data.repository

import com.sysavik.delivery.courier.communications.local.dao.PushNotificationsDao
import com.sysavik.delivery.courier.communications.local.entity.PushNotificationsEntity
import com.sysavik.delivery.courier.core.Clearable
import com.sysavik.delivery.courier.core.extensions.withIOContext

/**
 * The pushes already shown (courier notification id to the time it was shown), kept in Room so
 * that a push delivered twice is shown once.
 */
internal class PushNotificationsLocalRepositoryImpl(
    private val dao: PushNotificationsDao,
) : Clearable {

    suspend fun getList(): List<Pair<String, Long>> = withIOContext {
        dao.getNotifications().orEmpty().map { it.id to it.timestamp }
    }

    suspend fun update(id: String, timestamp: Long) = withIOContext {
        dao.updateNotification(PushNotificationsEntity(id, timestamp))
    }

    suspend fun removeBeforeTimestamp(timestamp: Long) = withIOContext {
        dao.removeNotificationBeforeTimestamp(timestamp)
    }

    override suspend fun clear() = withIOContext {
        dao.clearNotifications()
    }
}
