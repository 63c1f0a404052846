/*
 * Maps each remote waypoint type to its domain type; SENDER_RETURN becomes RETURN.
 */
package com.sysavik.delivery.courier.core.route.data.mapper

import com.sysavik.delivery.courier.core.route.domain.model.WaypointType
import com.sysavik.delivery.courier.core.route.remote.response.WaypointTypeResponse

class WaypointTypeMapper : (WaypointTypeResponse) -> WaypointType {
    val map: Map<WaypointTypeResponse, WaypointType> = mapOf(
        WaypointTypeResponse.SENDER to WaypointType.SENDER,
        WaypointTypeResponse.RECEIVER to WaypointType.RECEIVER,
        WaypointTypeResponse.SENDER_RETURN to WaypointType.RETURN
    )

    override fun invoke(p1: WaypointTypeResponse): WaypointType {
        // getValue throws NoSuchElementException for a missing key, so any new response constant
        // must be added to the map.
        return map.getValue(p1)
    }
}
