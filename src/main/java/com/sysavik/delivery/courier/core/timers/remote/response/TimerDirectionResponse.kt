/*
 * Decodes the serialized direction strings "up" and "down" into the two timer direction values.
 */
package com.sysavik.delivery.courier.core.timers.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class TimerDirectionResponse {
    @SerialName("up")
    UP,

    @SerialName("down")
    DOWN,
}
