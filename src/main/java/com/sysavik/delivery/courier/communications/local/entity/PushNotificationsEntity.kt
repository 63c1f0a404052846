/*
 * Room entity for the push_notifications table: one row per string id, each holding a Long
 * timestamp.
 */
package com.sysavik.delivery.courier.communications.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "push_notifications")
data class PushNotificationsEntity(
    @PrimaryKey
    val id: String,
    val timestamp: Long
)
