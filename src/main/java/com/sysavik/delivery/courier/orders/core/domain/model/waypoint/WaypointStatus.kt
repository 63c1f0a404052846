package com.sysavik.delivery.courier.orders.core.domain.model.waypoint

import kotlinx.serialization.Serializable

@Serializable
enum class WaypointStatus {
    PLANNED,
    ACTIVE,
    DONE,
}

/**
 * The waypoint the courier is at now: the first one in ACTIVE status.
 */
fun List<Waypoint>.findActiveWaypoint(): Waypoint? = firstOrNull { it.status == WaypointStatus.ACTIVE }
