package com.sysavik.delivery.courier.orders.core.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Сущность БД: информация об операции точки маршрута (остановка)
 */
@Entity(
    tableName = "waypoint_operations",
    indices = [],
)
/**
 * The id is a String, unlike the waypoint's Long id. waypointId has no foreign key or index.
 */
data class WaypointOperationEntity(
    @PrimaryKey
    val id: String,
    val status: String,
    val serialNumber: Int,
    val waypointId: Long
)
