/*
 * Decodes a reply holding one required integer, read from the shift_count key.
 */
package com.sysavik.delivery.courier.schedule.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ShiftCountResponse(
    @SerialName("shift_count")
    val shiftCount: Int
)
