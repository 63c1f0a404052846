/*
 * Wraps the shifts array of a JSON response, decoding each element as ShiftResponse.
 */
package com.sysavik.delivery.courier.schedule.remote.response.shift

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ShiftListResponse(
    @SerialName("shifts")
    val shifts: List<ShiftResponse>
)
