package com.sysavik.delivery.courier.orders.core.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Сущность БД: идентификатор BLE-устройства биометрии для операции точки маршрута
 */
@Entity(
    tableName = "biometry_ble_device_id",
    indices = [Index("waypointOperationId")],
)
/**
 * Keyed by waypointOperationId, so each operation stores at most one device id.
 */
data class BiometryBleDeviceIdEntity(
    @PrimaryKey
    val waypointOperationId: String,
    val deviceId: String
)
