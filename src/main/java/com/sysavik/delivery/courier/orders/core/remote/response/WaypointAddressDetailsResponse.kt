/*
 * Optional entrance details of a waypoint address, decoded from JSON as
 * WaypointAddressResponse.details.
 */
package com.sysavik.delivery.courier.orders.core.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults let absent keys decode.
 */
@Serializable
data class WaypointAddressDetailsResponse(
    @SerialName("door_code")
    val doorCode: String? = null,
    val flat: String? = null,
    val floor: String? = null,
    val porch: String? = null,
)
