/*
 * Decodes a pause JSON object through kotlinx.serialization, nesting PauseTimerResponse under
 * timer; disabled_cause may be absent and then stays null.
 */
package com.sysavik.delivery.courier.schedule.remote.response.shift

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PauseResponse(
    @SerialName("timer")
    val timer: PauseTimerResponse,
    @SerialName("total_number")
    val totalNumber: Int,
    @SerialName("remaining_number")
    val remainingNumber: Int,
    @SerialName("disabled_cause")
    val disabledCause: String? = null
)
