/*
 * Room entity that maps each row of the waypoints table to one route stop, keyed by its Long id.
 */
package com.sysavik.delivery.courier.orders.core.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Сущность БД: информация о точке маршрута (остановка)
 */
@Entity(
    tableName = "waypoints",
    indices = [],
)
data class WaypointEntity(
    @PrimaryKey
    val id: Long,
    val serialNumber: Int,
    val name: String,
    val type: String,
    val format: String
)
