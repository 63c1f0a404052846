/*
 * Converts a network timer response into the domain Timer, copying duration, elapsed and title
 * unchanged while translating the direction and the frozen flag.
 */
package com.sysavik.delivery.courier.core.timers.data.mapper

import com.sysavik.delivery.courier.core.timers.domain.model.Timer
import com.sysavik.delivery.courier.core.timers.domain.model.TimerDirection
import com.sysavik.delivery.courier.core.timers.remote.response.TimerDirectionResponse
import com.sysavik.delivery.courier.core.timers.remote.response.TimerResponse

internal class TimerResponseMapper : (TimerResponse) -> Timer {

    private val timerDirectionMapper = mapOf(
        TimerDirectionResponse.UP to TimerDirection.UP,
        TimerDirectionResponse.DOWN to TimerDirection.DOWN,
    )

    /**
     * A direction missing from the map falls back to DOWN, and the frozen flag is inverted, so
     * frozen = true gives enabled = false.
     */
    override fun invoke(response: TimerResponse): Timer =
        Timer(
            duration = response.duration,
            elapsed = response.elapsed,
            direction = timerDirectionMapper[response.direction] ?: TimerDirection.DOWN,
            title = response.title,
            enabled = !response.frozen
        )
}
