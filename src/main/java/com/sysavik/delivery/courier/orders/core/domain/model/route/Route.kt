/*
 * Holds a route's waypoints, status, acceptance timer and allowed transitions, and decides from
 * the status and transitions whether the route still needs accepting.
 */
package com.sysavik.delivery.courier.orders.core.domain.model.route

import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntity
import com.sysavik.delivery.courier.core.communications.domain.model.Notice
import com.sysavik.delivery.courier.core.timers.domain.model.Timer
import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.Waypoint

data class Route(
    val id: Long,
    var waypoints: List<Waypoint>,
    val status: RouteStatus,
    val acceptanceTimer: Timer?,
    val availableTransitions: List<ActionOnEntity>?,
    val notice: List<Notice>,
    val ordersCount: Int,
)

/**
 * True only in ACCEPTANCE status with at least one transition; a null or empty transition list
 * yields false.
 */
fun Route.needAccept(): Boolean {
    return status == RouteStatus.ACCEPTANCE && availableTransitions.isNullOrEmpty().not()
}
