/*
 * Wraps the platform countdown timer so callers pass seconds, tick once per second and receive
 * whole seconds left.
 */
package com.sysavik.delivery.courier.core.presentation.timer

import kotlin.math.ceil

class CountDownTimer(
    millisInFuture: Long,
    private val onTick: (Long) -> Unit,
    private val onFinish: () -> Unit
) : android.os.CountDownTimer(millisInFuture * 1000, 1000) {

    override fun onFinish() {
        onFinish.invoke()
    }

    override fun onTick(millisUntilFinished: Long) {
        val millisInSecond = 1000
        // Rounds up, so 4300 ms left reports 5.
        val seconds = ceil(millisUntilFinished / millisInSecond.toDouble()).toLong()
        onTick.invoke(seconds)
    }
}
