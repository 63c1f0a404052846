/*
 * Ends a session: the play control resets and the bar fills only when stopInternal reports the
 * first real stop.
 */
package ru.weldalix.chat.chatsdk.audioplayer.presentation

internal class StopPlaybackRunnable(private val session: PlaySession) : Runnable {

    override fun run() {
        val playButton = session.playerView

        if (session.stopInternal()) {
            playButton.setInPlayStartedMode(false)

            playButton.progress = playButton.getMaxProgress()
        }
    }

}
