/*
 * Room result type that reads a details row together with every action row whose details_id equals
 * that row's id.
 */
package com.sysavik.delivery.courier.orders.core.local.model

import androidx.room.Embedded
import androidx.room.Relation
import com.sysavik.delivery.courier.orders.core.local.entity.WaypointOperationDetailsActionEntity
import com.sysavik.delivery.courier.orders.core.local.entity.WaypointOperationDetailsEntity

data class WaypointOperationDetailsWithActions(
    @Embedded val details: WaypointOperationDetailsEntity,
    @Relation(
        parentColumn = "id",
        entityColumn = "details_id"
    )
    val actions: List<WaypointOperationDetailsActionEntity>,
)
