/*
 * Tracks one playback run of a recording: its flags and its one progress timer are shared with
 * TogglePlayRunnable and StopPlaybackRunnable, which handle play/pause and completion. Dragging
 * the progress bar cancels the timer and, if the session is playing, restarts playback from the
 * new position on release.
 */
package ru.weldalix.chat.chatsdk.audioplayer.presentation

import android.os.CountDownTimer
import ru.weldalix.chat.chatsdk.audioplayer.presentation.view.PlayerView

internal class PlaySession(
    val playSessionCallback: PlaySessionCallback,
    supplier: StartPositionSupplier,
    val playerView: PlayerView,
) : ProgressViewInteractListener {

    var isPlaying = false
    var wasStarted = false
    var wasStopped = false
    var updateProgressTimer: CountDownTimer? = null

    /**
     * Does nothing when no timer is set, so it can run before every restart.
     */
    fun clearTimer() {
        updateProgressTimer?.let {
            it.cancel()
            updateProgressTimer = null
        }
    }

    override fun onStartChangeProgress() {
        clearTimer()
    }

    override fun onProgressChange(progress: Int) {
    }

    override fun onFinishChangeProgress() {
        if (isPlaying) {
            clearTimer()

            val progress = playerView.progress

            if (playSessionCallback.startPlayFrom(progress)) {
                // The timer covers the rest of the track, e.g. a 60000 ms duration from 15000
                // gives 45000 ms of 75 ms ticks.
                val millisInFuture = playSessionCallback.getDurationMillis() - progress
                updateProgressTimer = UpdateProgressTimer(millisInFuture.toLong(), playerView, 75L).start()
            }
        }
    }

    /**
     * Teardown runs at most once and returns true only on that first call after a start, detaching
     * listeners so the view stops driving this session.
     */
    fun stopInternal(): Boolean {
        if (!wasStopped) {
            wasStopped = true

            if (wasStarted) {
                playSessionCallback.onCompleteListener = null
                clearTimer()
                playerView.apply {
                    setPlayControllerAction(null)
                    setProgressViewInteractListener(null)
                }
                return true
            }
        }
        return false
    }

    /** Playback reached the end: the session stops and the bar shows the full duration. */
    fun onPlayCompleted() = StopPlaybackRunnable(this).run()

    /** Play/pause from the play control. */
    fun togglePlay() = TogglePlayRunnable(this).run()

    fun createUpdateProgressTimer(millisInFuture: Int, playerView: PlayerView, countDownInterval: Long): CountDownTimer =
        UpdateProgressTimer(millisInFuture.toLong(), playerView, countDownInterval)
}
