/*
 * Holds one waypoint decoded from remote JSON, with its type, format and the operations belonging
 * to it.
 */
package com.sysavik.delivery.courier.orders.core.remote.response

import com.sysavik.delivery.courier.core.route.remote.response.WaypointTypeResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails unless the JSON has name, point_type, point_format and operations, since no
 * property has a default.
 */
@Serializable
internal data class WaypointResponse(
    val name: String,
    @SerialName("point_type")
    val type: WaypointTypeResponse,
    @SerialName("point_format")
    val format: String,
    val operations: List<WaypointOperationResponse>,
)
