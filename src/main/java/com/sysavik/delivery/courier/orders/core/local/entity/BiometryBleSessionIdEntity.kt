package com.sysavik.delivery.courier.orders.core.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Сущность БД: идентификатор BLE-сессии биометрии для операции точки маршрута
 */
@Entity(
    tableName = "biometry_ble_session_id",
    indices = [Index("waypointOperationId")],
)
/**
 * Keyed by sessionId, so one operation can hold several sessions. used is false unless set.
 */
data class BiometryBleSessionIdEntity(
    @PrimaryKey
    val sessionId: String,
    val waypointOperationId: String,
    val used: Boolean = false
)
