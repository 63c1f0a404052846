/*
 * Moves the player bar forward by the real time elapsed between ticks while a playback segment
 * runs, then sets it to its maximum when the countdown ends.
 */
package ru.weldalix.chat.chatsdk.audioplayer.presentation

import android.os.CountDownTimer
import android.os.SystemClock
import ru.weldalix.chat.chatsdk.audioplayer.presentation.view.PlayerView

internal class UpdateProgressTimer(
    millisInFuture: Long,
    private val playView: PlayerView,
    countDownInterval: Long,
) : CountDownTimer(millisInFuture, countDownInterval) {
    private var lastTickTime: Long = 0

    override fun onTick(millisUntilFinished: Long) {
        // The first tick has no previous time, so it advances by the default interval
        val progressOffset = if (lastTickTime == 0L) 75 else (SystemClock.elapsedRealtime() - lastTickTime).toInt()

        lastTickTime = SystemClock.elapsedRealtime()

        // The bar therefore counts milliseconds, e.g. ticks 80 ms apart add 80.
        playView.progress = playView.progress + progressOffset
    }

    override fun onFinish() {
        playView.progress = playView.getMaxProgress()
    }

}
