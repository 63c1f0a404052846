/*
 * Holds one decoded timer payload in which only duration is required; missing fields default to no
 * direction, zero elapsed, no title and not frozen.
 */
package com.sysavik.delivery.courier.core.timers.remote.response

import kotlinx.serialization.Serializable

@Serializable
internal data class TimerResponse(
    val duration: Int,
    val direction: TimerDirectionResponse? = null,
    val elapsed: Int = 0,
    val title: String? = null,
    val frozen: Boolean = false,
)
