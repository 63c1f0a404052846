package com.sysavik.delivery.courier.communications.local.entity

/**
 * Equality and copy cover both id and timestamp, as with any data class.
 */
data class PushNotificationsEntity(
    val id: String,
    val timestamp: Long
)
