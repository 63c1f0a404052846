/*
 * Runs a practically endless platform timer and reports elapsed seconds, offset by startDelaySec,
 * once per second.
 */
package com.sysavik.delivery.courier.core.presentation.timer

/**
 * CountDownTimer с прогрессом, не имеющий конечной точки.
 */
class CountUpTimer(
    private val startDelaySec: Long,
    private val onTick: (Long) -> Unit
) : android.os.CountDownTimer(Long.MAX_VALUE, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        val millisInSecond = 1000
        // After 3000 ms the quotients differ by 3, so startDelaySec 10 reports 13.
        val spentTime = (Long.MAX_VALUE / millisInSecond) -
                (millisUntilFinished / millisInSecond) +
                startDelaySec
        onTick.invoke(spentTime)
    }

    override fun onFinish() {
        onTick(Long.MAX_VALUE / 1000)
    }
}
