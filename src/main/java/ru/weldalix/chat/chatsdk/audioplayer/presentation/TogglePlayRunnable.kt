/*
 * Switches a session between playing and paused, updating the play control, the playback callback
 * and the progress timer.
 */
package ru.weldalix.chat.chatsdk.audioplayer.presentation

internal class TogglePlayRunnable(private val session: PlaySession) : Runnable {

    override fun run() {
        val playSessionCallback = session.playSessionCallback
        val playerView = session.playerView

        playerView.setInPlayStartedMode(!session.isPlaying)

        if (!session.isPlaying) {
            // A bar left at the end, e.g. after completion, starts again from 0.
            if (playerView.progress == playerView.getMaxProgress()) {
                playerView.progress = 0
            }

            session.clearTimer()

            val currentPosition = playerView.progress

            // The timer starts only if playback starts, but isPlaying flips below either way.
            if (playSessionCallback.startPlayFrom(currentPosition)) {
                val millisInFuture = playSessionCallback.getDurationMillis() - currentPosition
                session.updateProgressTimer = UpdateProgressTimer(millisInFuture.toLong(), session.playerView, 75L).start()
            }
        } else {
            session.clearTimer()
            playSessionCallback.pause()
        }

        session.isPlaying = !session.isPlaying
    }

}
