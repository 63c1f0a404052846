/*
 * Maps a stored operation and its details to a domain WaypointOperation. It copies the id and
 * status and hands the details to WaypointOperationDetailsMapper with the caller's format and
 * type.
 */
package com.sysavik.delivery.courier.orders.core.data.mapper.entityToDomain

import com.sysavik.delivery.courier.core.route.domain.model.WaypointFormat
import com.sysavik.delivery.courier.core.route.domain.model.WaypointType
import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.WaypointOperation
import com.sysavik.delivery.courier.orders.core.local.model.WaypointOperationWithDetails
import javax.inject.Inject

/**
 * Not private, because WaypointEntityMapper calls the details mapper directly through this
 * property.
 */
internal class WaypointOperationMapper @Inject constructor(
    val waypointOperationDetailsMapper: WaypointOperationDetailsMapper
) : (WaypointOperationWithDetails, WaypointFormat, WaypointType) -> WaypointOperation {
    override fun invoke(
        operation: WaypointOperationWithDetails,
        format: WaypointFormat,
        type: WaypointType
    ): WaypointOperation {
        return WaypointOperation(
            id = operation.operation.id,
            status = operation.operation.status,
            details = waypointOperationDetailsMapper(operation.details, format, type)
        )
    }
}
