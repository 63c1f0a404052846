/*
 * Serializable start point with a required id, address and coordinates list; name falls back to
 * null when input omits it.
 */
package com.sysavik.delivery.courier.schedule.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class StartPointResponse(
    val id: Long,
    val address: String,
    val coordinates: List<Double>,
    val name: String? = null
)
