/*
 * Builds a domain Waypoint from a stored waypoint and its operations. It decodes the waypoint type
 * from JSON, resolves the format, maps each operation's details with that format and type, and
 * derives a combined id and a timer. Every waypoint mapped here starts with PLANNED status.
 */
package com.sysavik.delivery.courier.orders.core.data.mapper.entityToDomain

import com.sysavik.delivery.courier.core.route.data.mapper.WaypointFormatMapper
import com.sysavik.delivery.courier.core.route.domain.model.WaypointFormat
import com.sysavik.delivery.courier.core.route.domain.model.WaypointType
import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.Waypoint
import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.WaypointOperation
import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.WaypointStatus
import com.sysavik.delivery.courier.orders.core.local.model.WaypointWithOperations
import javax.inject.Inject
import kotlinx.serialization.json.Json

internal class WaypointEntityMapper @Inject constructor(
    private val operationMapper: WaypointOperationMapper,
    private val waypointFormatMapper: WaypointFormatMapper,
    private val json: Json
) : (WaypointWithOperations) -> Waypoint {
    override fun invoke(entity: WaypointWithOperations): Waypoint {
        val entityOperations = entity.operations
        val waypointEntity = entity.waypoint
        // The type is stored as JSON text; a decoding failure here is not caught and propagates to
        // the caller.
        val waypointType = json.decodeFromString(WaypointType.serializer(), waypointEntity.type)
        // A stored format missing from the mapper's table falls back by type: RECEIVER gives the
        // RECEIVER format, and any other type gives SHOP.
        val waypointFormat = waypointFormatMapper.map.getOrDefault(
            waypointEntity.format,
            when (waypointType) {
                WaypointType.RECEIVER -> WaypointFormat.RECEIVER
                else -> WaypointFormat.SHOP
            }
        )
        // Details go through the details mapper reached via operationMapper, and they receive the
        // resolved format rather than the stored one.
        val operations: List<WaypointOperation> = entityOperations.map { operation ->
            WaypointOperation(
                id = operation.operation.id,
                status = operation.operation.status,
                details = operationMapper.waypointOperationDetailsMapper(
                    operation.details,
                    waypointFormat,
                    waypointType
                )
            )
        }
        // The timer comes from the first operation whose details carry one, or is null if none do.
        return Waypoint(
            id = buildString {
                append(waypointEntity.name)
                append(waypointEntity.type)
                append(waypointEntity.format)
                entityOperations.forEach {
                    append(it.operation.id)
                }
            },
            type = waypointType,
            status = WaypointStatus.PLANNED,
            name = waypointEntity.name,
            format = waypointFormat,
            operations = operations,
            timer = operations.firstOrNull { it.details.timer != null }
                ?.details
                ?.timer
        )
    }
}
