/*
 * Defines a serializable waypoint that exposes its id, type and status through the shared
 * DataWithId, DataWithType and DataWithStatus interfaces, plus a lookup of the active waypoint in
 * a list.
 */
package com.sysavik.delivery.courier.orders.core.domain.model.waypoint

import com.sysavik.delivery.courier.core.model.DataWithId
import com.sysavik.delivery.courier.core.model.DataWithStatus
import com.sysavik.delivery.courier.core.model.DataWithType
import com.sysavik.delivery.courier.core.route.domain.model.WaypointFormat
import com.sysavik.delivery.courier.core.route.domain.model.WaypointType
import com.sysavik.delivery.courier.core.timers.domain.model.Timer
import kotlinx.serialization.Serializable

/**
 * Status and timer are var, so a waypoint can be updated in place; timer defaults to null when it
 * is absent from serialized data.
 */
@Serializable
data class Waypoint(
    override val id: String,
    override val type: WaypointType,
    override var status: WaypointStatus,
    val name: String,
    val format: WaypointFormat,
    val operations: List<WaypointOperation>,
    var timer: Timer? = null,
) : DataWithId<String>,
    DataWithType<WaypointType>,
    DataWithStatus<WaypointStatus>

/**
 * The waypoint the courier is at now: the first one in ACTIVE status.
 */
fun List<Waypoint>.findActiveWaypoint(): Waypoint? = firstOrNull { it.status == WaypointStatus.ACTIVE }
