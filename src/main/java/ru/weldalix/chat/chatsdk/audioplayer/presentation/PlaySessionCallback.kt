/*
 * Playback backend for a session: reports duration, starts at a position (returning true on
 * success) and pauses.
 */
package ru.weldalix.chat.chatsdk.audioplayer.presentation

internal abstract class PlaySessionCallback {

    var onCompleteListener: StopPlaybackRunnable? = null

    abstract fun getDurationMillis(): Int

    abstract fun startPlayFrom(position: Int): Boolean

    abstract fun pause()

}
