/*
 * Converts a RouteResponse into a domain Route. The timer, each available action and the notice
 * list are passed to injected mappers, and the status string is translated through a fixed lookup.
 * Waypoints are always set to an empty list by this mapper.
 */
package com.sysavik.delivery.courier.orders.core.data.mapper.responseToDomain

import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntity
import com.sysavik.delivery.courier.core.actionOnEntity.remote.response.ActionOnEntityResponse
import com.sysavik.delivery.courier.core.communications.data.mapper.NoticeListMapper
import com.sysavik.delivery.courier.core.timers.data.mapper.TimerResponseMapper
import com.sysavik.delivery.courier.orders.core.domain.model.route.Route
import com.sysavik.delivery.courier.orders.core.domain.model.route.RouteStatus
import com.sysavik.delivery.courier.orders.core.remote.response.RouteResponse

internal class RouteResponseMapper(
    private val timerMapper: TimerResponseMapper,
    private val actionsMapper: (ActionOnEntityResponse) -> ActionOnEntity,
    private val noticeListMapper: NoticeListMapper,
) : (RouteResponse) -> Route {

    /**
     * Only "acceptance" and "active" are recognised. Any other status string falls back to ACTIVE
     * through getOrDefault in invoke.
     */
    private val routeStatusMapper = mapOf(
        "acceptance" to RouteStatus.ACCEPTANCE,
        "active" to RouteStatus.ACTIVE,
    )

    /**
     * A missing timer stays null and missing actions give null availableTransitions, but a missing
     * notice becomes an empty list.
     */
    override fun invoke(response: RouteResponse): Route = Route(
        id = response.id,
        waypoints = listOf(),
        status = routeStatusMapper.getOrDefault(response.status, RouteStatus.ACTIVE),
        acceptanceTimer = response.acceptanceTimer?.let { timerMapper(it) },
        availableTransitions = response.availableActions?.map { actionsMapper(it) },
        notice = response.notice?.let { noticeListMapper(it) } ?: emptyList(),
        ordersCount = response.ordersCount,
    )
}
