/*
 * Room entity that flattens the details of one operation into a single row of
 * waypoint_operations_details, keyed by a Long id.
 */
package com.sysavik.delivery.courier.orders.core.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Сущность БД: Детали операции
 */
@Entity(
    tableName = "waypoint_operations_details",
    indices = [],
)
/**
 * Nullable columns hold NULL when a value is absent, operationStatus is kept as a raw string, and
 * operationId has no index.
 */
data class WaypointOperationDetailsEntity(
    @PrimaryKey
    val id: Long,
    val operationId: String,
    val operationStatus: String,
    val isFinished: Boolean,
    val deliveryId: Long?,
    val number: String?,
    val label: String?,
    val headerLabel: String?,
    val comment: String?,
    val address: String?,
    val contact: String?,
    val timer: String?,
    val notice: String?,
    val pickupCode: String?,
    val callAvailable: Boolean,
    val callAvailableNow: Boolean,
    val callDisableCause: String?,
    val surge: String?,
    val packetCount: Int?,
)
