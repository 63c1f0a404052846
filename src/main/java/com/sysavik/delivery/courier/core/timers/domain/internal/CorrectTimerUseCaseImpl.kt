/*
 * Moves a running timer forward to the present using the wall-clock time of its last recorded
 * move, and turns a countdown that has run out into an upward overtime count.
 */
package com.sysavik.delivery.courier.core.timers.domain.internal

import com.sysavik.delivery.courier.core.timers.domain.model.Timer
import com.sysavik.delivery.courier.core.timers.domain.model.TimerDirection

internal class CorrectTimerUseCaseImpl {

    operator fun invoke(inputTimer: Timer, lastTimerMoveTimeMillis: Long?): Timer =
        if (lastTimerMoveTimeMillis == null || !inputTimer.enabled) {
            // First correction call or no correction required due to stopped timer
            inputTimer
        } else {
            // Fast forward timer to the current time based on time difference with saved time
            val timeElapsedMillis = System.currentTimeMillis().minus(lastTimerMoveTimeMillis)
            // Integer division drops the partial second, so 1999 ms adds only 1 s.
            val timeElapsedSeconds = (timeElapsedMillis / 1000).toInt()
            val elapsedTotal = inputTimer.elapsed + timeElapsedSeconds

            val inputTimerDuration = inputTimer.duration

            when (inputTimer.direction) {
                // An upward timer has no end, so its elapsed value simply grows.
                TimerDirection.UP -> inputTimer.copy(elapsed = elapsedTotal)
                TimerDirection.DOWN ->
                    if (elapsedTotal < inputTimerDuration) {
                        inputTimer.copy(elapsed = elapsedTotal)
                    } else {
                        // The overshoot past the duration becomes the elapsed time of an upward
                        // count: duration 300, elapsed 250 and 90 s since the last move give 340,
                        // so the result is UP with elapsed 40.
                        inputTimer.copy(
                            elapsed = elapsedTotal - inputTimerDuration,
                            direction = TimerDirection.UP
                        )
                    }
            }
        }
}
