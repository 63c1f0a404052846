/*
 * Describes a waypoint operation decoded by kotlinx.serialization, carrying one details object
 * plus an optional list of details.
 */
package com.sysavik.delivery.courier.orders.core.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class WaypointOperationResponse(
	val id: String,
	val status: String,
	val details: WaypointOperationDetailsResponse,
	@SerialName("details_by_statuses") val detailsByStatuses: List<WaypointOperationDetailsResponse>? = null,
)
