/*
 * Decodes a waypoint contact with kotlinx.serialization; the JSON key phone fills phoneNumber,
 * which stays null when absent.
 */
package com.sysavik.delivery.courier.orders.core.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WaypointDetailsContactResponse(
	val name: String,
	@SerialName("phone") val phoneNumber : String? = null,
)
