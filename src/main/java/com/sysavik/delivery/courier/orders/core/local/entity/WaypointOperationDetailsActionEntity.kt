/*
 * Room entity that stores one details action per row, with its content kept as raw JSON text.
 */
package com.sysavik.delivery.courier.orders.core.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Сущность БД: Действие в деталях операции
 */
@Entity(
    tableName = "waypoint_operations_details_actions",
    indices = [],
)
/**
 * detailsId has no foreign key or index constraint.
 */
data class WaypointOperationDetailsActionEntity(
    @PrimaryKey
    val id: Long,
    val detailsId: Long,
    val jsonSrc: String,
)
