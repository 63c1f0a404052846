/*
 * Room result type that pairs an operation row with its one details row, matched on operation_id
 * and itself expanded with actions.
 */
package com.sysavik.delivery.courier.orders.core.local.model

import androidx.room.Embedded
import androidx.room.Relation
import com.sysavik.delivery.courier.orders.core.local.entity.WaypointOperationDetailsEntity
import com.sysavik.delivery.courier.orders.core.local.entity.WaypointOperationEntity

data class WaypointOperationWithDetails(
    @Embedded val operation: WaypointOperationEntity,
    @Relation(
        entity = WaypointOperationDetailsEntity::class,
        parentColumn = "id",
        entityColumn = "operation_id"
    )
    val details: WaypointOperationDetailsWithActions,
)
