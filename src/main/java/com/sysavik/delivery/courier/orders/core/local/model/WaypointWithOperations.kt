/*
 * Room result type that reads a waypoint with its operations, each one expanded to details and
 * then actions, giving a three-level nested load.
 */
package com.sysavik.delivery.courier.orders.core.local.model

import androidx.room.Embedded
import androidx.room.Relation
import com.sysavik.delivery.courier.orders.core.local.entity.WaypointEntity
import com.sysavik.delivery.courier.orders.core.local.entity.WaypointOperationEntity

data class WaypointWithOperations(
    @Embedded val waypoint: WaypointEntity,
    @Relation(
        entity = WaypointOperationEntity::class,
        parentColumn = "id",
        entityColumn = "waypoint_id"
    )
    val operations: List<WaypointOperationWithDetails>,
)
