/*
 * Plays one record outside the list through the list manager's shared Player, using its own
 * PlayerViewProxy. A click on that proxy makes this object the session listener and start position
 * supplier, clears the player and starts a session, remembering the returned attempt id so
 * stopPlaying stops only its own session.
 */
package ru.weldalix.chat.chatsdk.audioplayer.presentation.list

import android.util.Log
import ru.weldalix.chat.chatsdk.audioplayer.MediaSourceRecord
import ru.weldalix.chat.chatsdk.audioplayer.presentation.PlaySessionListener
import ru.weldalix.chat.chatsdk.audioplayer.presentation.ProgressViewInteractListener
import ru.weldalix.chat.chatsdk.audioplayer.presentation.StartPlayException
import ru.weldalix.chat.chatsdk.audioplayer.presentation.StartPositionSupplier
import ru.weldalix.chat.chatsdk.audioplayer.presentation.view.PlayerViewProxy

internal class PlayOutOfListManager(
    private val record: MediaSourceRecord,
    private val playListItemManager: PlayListItemManager,
    maxProgress: Int?
) : ProgressViewInteractListener, StartPositionSupplier, PlaySessionListener {
    @JvmField
    val playerViewProxy: PlayerViewProxy = PlayerViewProxy()
    private var startNextPlayFromBegin = false
    private var startPlaySessionAttemptId: Int? = null

    init {
        playerViewProxy.fallbackPlayControllerAction = Runnable {
            val player = playListItemManager.player
            player.playSessionListener = this@PlayOutOfListManager
            playerViewProxy.setInPlayStartedMode(true)

            try {
                player.clearState()
                startPlaySessionAttemptId = player.startPlaySessionInternal(
                    record,
                    this@PlayOutOfListManager,
                    playerViewProxy
                )
            } catch (e: StartPlayException) {
                playerViewProxy.setInPlayStartedMode(false)
            }
        }
        playerViewProxy.fallbackProgressViewInteractListener = this
        playerViewProxy.setMaxProgress(maxProgress ?: 0)
    }

    fun stopPlaying() {
        if (startPlaySessionAttemptId != null) {
            val player = playListItemManager.player
            // sessionIdGen - 1 is taken as the latest session id: with sessionIdGen 3, attempt 2
            // clears the player and attempt 1 leaves it alone; with 0 no session has started.
            if (startPlaySessionAttemptId == if (player.sessionIdGen == 0) null else player.sessionIdGen - 1) {
                player.clearState()
            }
        }
    }

    override fun getStartPosition(): Int {
        // After a session completes the next play starts at 0; otherwise it resumes from progress,
        // with a position at maxProgress also giving 0.
        if (startNextPlayFromBegin) {
            startNextPlayFromBegin = false
            return 0
        }
        val progress = playerViewProxy.progress
        return if (progress == playerViewProxy.maxProgress) 0 else progress
    }

    override fun onStart(position: Int) {}
    override fun onCompleted() {
        startNextPlayFromBegin = true
    }

    override fun onError(e: Exception) {
        Log.e(
            "ru.weldalix.chat.chatsdk.audioplayer.presentation.list.PlayOutOfListManager",
            e.message,
            e
        )
    }

    /**
     * Dragging the progress bar cancels the pending restart from zero.
     */
    override fun onStartChangeProgress() {
        startNextPlayFromBegin = false
    }

    override fun onFinishChangeProgress() {
        startNextPlayFromBegin = false
    }

    override fun onProgressChange(progress: Int) {}
}
