/*
 * A waypoint address decoded from JSON, with optional nested entrance details.
 */
package com.sysavik.delivery.courier.orders.core.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing full_name or coordinates fails decoding, while absent details becomes null.
 */
@Serializable
data class WaypointAddressResponse(
    @SerialName("full_name")
    val fullName: String,
    val coordinates: List<Double>,
    val details: WaypointAddressDetailsResponse? = null,
)
