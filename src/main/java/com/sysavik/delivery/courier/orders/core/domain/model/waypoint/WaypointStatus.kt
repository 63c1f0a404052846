/*
 * Planned, active or done state of one route waypoint.
 */
package com.sysavik.delivery.courier.orders.core.domain.model.waypoint

import kotlinx.serialization.Serializable

@Serializable
enum class WaypointStatus {
    PLANNED,
    ACTIVE,
    DONE,
}
