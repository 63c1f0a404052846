/*
 * Runs one Android MediaPlayer at a time for a PlayerView. Starting a session creates the player
 * through the MediaSource, attaches one listener object to its prepare, completion, error and info
 * callbacks, and prepares it asynchronously while the view shows a preparing state. Once
 * preparation finishes, the listener builds a PlaySession backed by a callback that seeks and
 * starts the player, and starts it at once if the view is already in play-started mode. The three
 * current-* fields are the shared state, and clearState releases the player and resets the view.
 * Callbacks compare their MediaPlayer with currentMediaPlayer, so events from a replaced or
 * released player are ignored.
 */
package ru.weldalix.chat.chatsdk.audioplayer.presentation

import android.media.MediaPlayer
import android.media.MediaPlayer.OnCompletionListener
import android.media.MediaPlayer.OnErrorListener
import android.media.MediaPlayer.OnInfoListener
import android.media.MediaPlayer.OnPreparedListener

import java.util.Locale

import ru.weldalix.chat.chatsdk.audioplayer.presentation.view.PlayerView

class Player {

    /**
     * Non-null while a session is preparing or playing; while it is set, a new start call fails.
     */
    private var currentMediaPlayer: MediaPlayer? = null
    /**
     * Set from prepareAsync until onPrepared or clearState; holds the view that shows the
     * preparing state.
     */
    private var currentPreparingSession: PreparingPlaySession? = null
    private var currentPlaySession: PlaySession? = null

    /**
     * Incremented on every start call, including calls that then throw, so returned ids are unique
     * but may skip values.
     */
    internal var sessionIdGen: Int = 0
    /**
     * Copied into each PlaySessionCreator at start time, so replacing it later does not affect
     * sessions already started.
     */
    var playSessionListener: PlaySessionListener? = null

    /**
     * Returns the new session id as soon as prepareAsync is issued; playback itself begins later
     * in onPrepared.
     */
    @Throws(StartPlayException::class)
    fun startPlaySessionInternal(
        source: MediaSource,
        startPositionSupplier: StartPositionSupplier,
        playerView: PlayerView
    ): Int {
        // Post-increment: the first call returns 0 and leaves the generator at 1.
        val sessionId: Int = sessionIdGen++
        val playSessionCreator = PlaySessionCreator(source, startPositionSupplier, playerView, playSessionListener)
        return if (currentMediaPlayer == null) {
            if (!playSessionCreator.isStarted) {
                playSessionCreator.isStarted = true
                val mediaPlayer: MediaPlayer = source.onStartNewSession()
                // One creator fills all four listener roles, so every callback shares its
                // playSessionCallback.
                mediaPlayer.setOnPreparedListener(playSessionCreator)
                mediaPlayer.setOnCompletionListener(playSessionCreator)
                mediaPlayer.setOnErrorListener(playSessionCreator)
                mediaPlayer.setOnInfoListener(playSessionCreator)
                // Stored before setDataSource so that clearState in the catch below can release
                // it.
                currentMediaPlayer = mediaPlayer
                try {
                    source.setDataSource(mediaPlayer)
                    mediaPlayer.prepareAsync()
                } catch (e: Throwable) {
                    // Releasing and nulling the player lets a later start call proceed, and the
                    // original exception is rethrown.
                    clearState()
                    throw e
                }
                val playSessionState = PreparingPlaySession(playerView)
                playerView.setPreparing(true)
                // While preparing, the play control only flips the view's play-started mode, and
                // onPrepared reads that mode to decide whether to start at once.
                playerView.setPlayControllerAction(Runnable {
                    playSessionState.playerView.setInPlayStartedMode(
                        !playSessionState.playerView.isInPlayStartedMode
                    )
                })
                currentPreparingSession = playSessionState
                sessionId
            } else {
                error("Already was started")
            }
        } else {
            error("Stop previous play session before start new")
        }

    }

    /**
     * Returns true when a player was held and released, and false when nothing was held, so a
     * second call in a row returns false.
     */
    internal fun clearState(): Boolean {
        currentMediaPlayer?.let {
            it.release()
            currentMediaPlayer = null
            currentPreparingSession?.let { preparingSession ->
                preparingSession.playerView.setPreparing(false)
                if (preparingSession.playerView.isInPlayStartedMode) {
                    preparingSession.playerView.setInPlayStartedMode(false)
                }
                preparingSession.playerView.setPlayControllerAction(null)
                currentPreparingSession = null
            }
            currentPlaySession?.let { playSession ->
                val stopped: Boolean = playSession.stopInternal()
                if (stopped) {
                    playSession.playerView.setInPlayStartedMode(false)
                }
                currentPlaySession = null
            }
            return true
        }
        return false
    }

    private class PreparingPlaySession(
        val playerView: PlayerView
    )

    /**
     * Inner class, so it reads and changes the enclosing Player's state; each instance is tied to
     * one MediaPlayer through the identity checks.
     */
    private inner class PlaySessionCreator(
        val mediaSource: MediaSource,
        val startPositionSupplier: StartPositionSupplier,
        val playerView: PlayerView,
        val playSessionListener: PlaySessionListener?
    ) : OnPreparedListener, OnErrorListener, OnCompletionListener, OnInfoListener {

        var isStarted: Boolean = false

        var playSessionCallback: PlaySessionCallback? = null

        override fun onPrepared(mp: MediaPlayer?) {
            // Ignores a prepare event from a player that is no longer current.
            if (mp != null && mp === currentMediaPlayer) {
                currentPreparingSession?.let {
                    it.playerView.setPreparing(false)
                    it.playerView.setPlayControllerAction(null)
                }
                currentPreparingSession = null
                val duration: Int = mp.duration
                // MediaPlayer reports -1 when the duration is unknown; such media ends the session
                // and is reported as an error.
                if (duration == -1) {
                    clearState()
                    playSessionListener?.onError(Exception("Playing media with unknown duration is not supported"))
                } else {
                    val playSessionCallback: PlaySessionCallback = object : PlaySessionCallback() {
                        override fun startPlayFrom(positionMillis: Int): Boolean {
                            var hasError = false
                            // True if the player was cleared or replaced after preparation.
                            val sourceExpired = mp !== currentMediaPlayer
                            if (!sourceExpired) {
                                try {
                                    mp.seekTo(positionMillis)
                                    mp.start()
                                } catch (e: IllegalStateException) {
                                    clearState()
                                    hasError = true
                                }
                            }
                            // The media player is gone or failed: start a new session from the requested position
                            if (sourceExpired || hasError) {
                                try {
                                    startPlaySessionInternal(mediaSource, object : StartPositionSupplier {
                                        override fun getStartPosition(): Int = positionMillis
                                    }, playerView)
                                } catch (e: StartPlayException) {
                                    playSessionListener?.onError(e)
                                }
                            }
                            // True only when this player started; false when the request was
                            // handed to a new session.
                            return !sourceExpired && !hasError
                        }


                        override fun pause() {
                            if (mp === currentMediaPlayer) {
                                mp.pause()
                            }
                        }


                        // Uses the duration captured at prepare time rather than reading the
                        // player again.
                        override fun getDurationMillis(): Int = duration
                    }
                    this.playSessionCallback = playSessionCallback
                    // onStart may stop or restart playback itself; if the current player changed
                    // during that call, this creator stops building its session.
                    playSessionListener?.let {
                        it.onStart(duration)
                        if (mp !== currentMediaPlayer) {
                            return
                        }
                    }
                    val playSession = PlaySession(playSessionCallback, startPositionSupplier, playerView)
                    if (!playSession.wasStarted && !playSession.wasStopped) {
                        playSession.wasStarted = true
                        val startPosition: Int = startPositionSupplier.getStartPosition()
                        playSessionCallback.onCompleteListener = StopPlaybackRunnable(playSession)
                        playerView.setMaxProgress(duration)
                        playerView.setProgress(startPosition)
                        playerView.setPlayControllerAction(Runnable { playSession.togglePlay() })
                        playerView.setProgressViewInteractListener(playSession)
                        // Keeps any toggle made during preparing, so pressing play before the
                        // media is ready starts playback here.
                        playSession.isPlaying = playerView.isInPlayStartedMode
                        if (playSession.isPlaying) {
                            // On failure, startPlayFrom has already asked for a new session, so
                            // this one is not recorded as current.
                            if (!playSessionCallback.startPlayFrom(startPosition)) {
                                return
                            }
                            // The timer covers only the remaining time; for example, a duration of
                            // 10000 and a start of 4000 give 6000.
                            playSession.updateProgressTimer = playSession.createUpdateProgressTimer(
                                duration - startPosition, playerView, 75
                            ).start()
                        }
                    }
                    currentPlaySession = playSession
                }
            }
        }

        /**
         * Runs the session's complete listener, then clears state, then notifies the listener, in
         * that order.
         */
        override fun onCompletion(mp: MediaPlayer?) {
            if (mp === currentMediaPlayer) {
                playSessionCallback?.let {
                    it.onCompleteListener?.run()
                }
                clearState()
                playSessionListener?.onCompleted()
            }
        }

        /**
         * Returning true marks the error as handled, so MediaPlayer does not also call
         * onCompletion for it.
         */
        override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
            if (mp === currentMediaPlayer) {
                clearState()
                playSessionListener?.onError(
                    Exception(String.format(Locale.US, "Media player error occurred: what=%d, extra=%d", what, extra))
                )
            }
            return true
        }

        /**
         * Returning false reports every info event as unhandled; none are acted on.
         */
        override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
            return false
        }

    }
}
