/*
 * Decodes a JSON object whose areas key holds an array of AreaResponse entries.
 */
package com.sysavik.delivery.courier.schedule.remote.response.areas

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AreasResponse(
    @SerialName("areas")
    val areas: List<AreaResponse>
)
