/*
 * Builds a ticking timer from a domain Timer and pushes each tick's value into an optional shared
 * flow. The timer is started only when the domain timer is enabled. The starting value is emitted
 * before the timer is built, so collectors get a value even when the timer never starts.
 */
package com.sysavik.delivery.courier.core.timers.ui.utils

import android.os.CountDownTimer
import com.sysavik.delivery.courier.core.presentation.timer.CountUpTimer
import com.sysavik.delivery.courier.core.timers.domain.model.Timer
import com.sysavik.delivery.courier.core.timers.domain.model.TimerDirection
import kotlinx.coroutines.flow.MutableSharedFlow

fun createTimerAndStart(
    timer: Timer,
    flow: MutableSharedFlow<Long>?,
    onFinish: () -> Unit
): CountDownTimer {
    val timerRule = when (timer.direction) {
        TimerDirection.UP -> {
            val elapsedTime = timer.elapsed.toLong()
            flow?.tryEmit(elapsedTime)
            CountUpTimer(
                elapsedTime,
                { elapsed -> flow?.tryEmit(elapsed) }
            )
        }
        else -> {
            // Time left is the duration minus the elapsed time; for example, a duration of 60000
            // with 15000 elapsed starts the count at 45000.
            val timeMillisInFuture =
                (timer.duration - timer.elapsed).toLong()
            flow?.tryEmit(timeMillisInFuture)
            com.sysavik.delivery.courier.core.presentation.timer.CountDownTimer(
                timeMillisInFuture,
                { timeLeft -> flow?.tryEmit(timeLeft) },
                {
                    // Emits a final zero before onFinish so that observers see the count reach
                    // zero.
                    flow?.tryEmit(0L)
                    onFinish.invoke()
                })
        }
    }
    // A disabled timer is still returned, unstarted, so the caller holds a reference to it either
    // way.
    if (timer.enabled) {
        timerRule.start()
    }
    return timerRule
}
