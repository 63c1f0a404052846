/*
 * Describes a route payload decoded from JSON with kotlinx.serialization, mapping snake_case keys
 * to properties and nesting waypoint, timer, action and notice responses.
 */
package com.sysavik.delivery.courier.orders.core.remote.response

import com.sysavik.delivery.courier.core.actionOnEntity.remote.response.ActionOnEntityResponse
import com.sysavik.delivery.courier.core.communications.remote.response.NoticeResponse
import com.sysavik.delivery.courier.core.timers.remote.response.TimerResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if id or waypoints are missing, while absent optional keys fall back to 0 or
 * null.
 */
@Serializable
internal data class RouteResponse(
    val id: Long,
    val waypoints: List<WaypointResponse>,
    @SerialName("orders_count") val ordersCount: Int = 0,
    val status: String? = null,
    @SerialName("acceptance_timer") val acceptanceTimer: TimerResponse? = null,
    @SerialName("available_actions") val availableActions: List<ActionOnEntityResponse>? = null,
    val notice: List<NoticeResponse>? = null,
)
