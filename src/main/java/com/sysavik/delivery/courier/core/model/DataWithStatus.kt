/*
 * Contract for models exposing a status, which is always WaypointStatus whatever T is.
 */
package com.sysavik.delivery.courier.core.model

import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.WaypointStatus

interface DataWithStatus<out T : Any> {
    val status: WaypointStatus
}
