/*
 * Serializable record pairing a courier area's numeric id with its name.
 */
package com.sysavik.delivery.courier.schedule.remote.response.slot

import kotlinx.serialization.Serializable

@Serializable
data class CourierAreaResponse(
    val id: Long,
    val name: String,
)
