/*
 * Maps the operations of one waypoint to database rows, keeping each operation's id and status and
 * tying every row to waypointId. The list position becomes serialNumber: index 0 gives
 * serialNumber 0, so the order can be rebuilt.
 */
package com.sysavik.delivery.courier.orders.core.data.mapper.responseToEntity

import com.sysavik.delivery.courier.orders.core.local.entity.WaypointOperationEntity
import com.sysavik.delivery.courier.orders.core.remote.response.WaypointOperationResponse

internal class WaypointListOperationsResponseToEntityMapper : (List<WaypointOperationResponse>, Long) -> MutableList<WaypointOperationEntity> {

    /**
     * Unlike the other entity mappers shown, this one takes row ids from the response instead of
     * using 0L.
     */
    override fun invoke(
        response: List<WaypointOperationResponse>,
        waypointId: Long
    ): MutableList<WaypointOperationEntity> = response.mapIndexed { index, operation ->
        WaypointOperationEntity(
            id = operation.id,
            status = operation.status,
            serialNumber = index,
            waypointId = waypointId,
        )
    }.toMutableList()
}
