/*
 * Declares Room access to the push_notifications table: upsert one row, read all rows, clear all
 * rows, or prune rows older than a timestamp.
 */
package com.sysavik.delivery.courier.communications.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

import com.sysavik.delivery.courier.communications.local.entity.PushNotificationsEntity

@Dao
interface PushNotificationsDao {

    @Upsert
    suspend fun updateNotification(entity: PushNotificationsEntity)

    @Query("SELECT * FROM push_notifications")
    suspend fun getNotifications(): List<PushNotificationsEntity>?

    @Query("DELETE FROM push_notifications")
    suspend fun clearNotifications()

    /**
     * The comparison is strictly less-than, so a row whose timestamp equals the argument is kept.
     */
    @Query("DELETE FROM push_notifications WHERE timestamp < :timestamp")
    suspend fun removeNotificationBeforeTimestamp(timestamp: Long)
}
