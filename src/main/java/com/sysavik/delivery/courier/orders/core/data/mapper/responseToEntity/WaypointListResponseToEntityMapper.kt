/*
 * Converts waypoint responses into database rows. Each waypoint's list position is recorded as
 * serialNumber, and its type is stored as a JSON-encoded WaypointType produced by
 * WaypointTypeMapper. Operations are linked to a waypoint separately, through the waypointId
 * passed to WaypointListOperationsResponseToEntityMapper.
 */
package com.sysavik.delivery.courier.orders.core.data.mapper.responseToEntity

import com.sysavik.delivery.courier.core.route.data.mapper.WaypointTypeMapper
import com.sysavik.delivery.courier.core.route.domain.model.WaypointType
import com.sysavik.delivery.courier.orders.core.local.entity.WaypointEntity
import com.sysavik.delivery.courier.orders.core.remote.response.WaypointResponse

import kotlinx.serialization.json.Json

internal class WaypointListResponseToEntityMapper(
    private val waypointTypeMapper: WaypointTypeMapper,
    private val json: Json,
) : (List<WaypointResponse>) -> MutableList<WaypointEntity> {

    /**
     * A list of three waypoints yields serialNumber 0, 1 and 2 in input order, each with id 0L. An
     * empty list gives an empty mutable list.
     */
    override fun invoke(response: List<WaypointResponse>): MutableList<WaypointEntity> = response.mapIndexed { waypointIndex, waypoint ->
        WaypointEntity(
            id = 0L,
            serialNumber = waypointIndex,
            name = waypoint.name,
            type = json.encodeToString(
                WaypointType.serializer(),
                waypointTypeMapper(waypoint.type),
            ),
            format = waypoint.format,
        )
    }.toMutableList()
}
