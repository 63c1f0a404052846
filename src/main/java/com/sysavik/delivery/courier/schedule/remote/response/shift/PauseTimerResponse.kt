/*
 * Decodes a pause timer's two integer durations from snake_case keys, both required for decoding
 * to succeed.
 */
package com.sysavik.delivery.courier.schedule.remote.response.shift

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PauseTimerResponse(
    @SerialName("total_duration")
    val totalDuration: Int,
    @SerialName("remaining_duration")
    val remainingDuration: Int
)
