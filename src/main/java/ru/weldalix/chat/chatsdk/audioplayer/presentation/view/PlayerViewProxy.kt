/*
 * Stores player state apart from any view and mirrors each change to the currently bound
 * PlayerView, if there is one. bind unbinds the previous view, then pushes the stored action,
 * listener, max, progress, preparing and started flags onto the new view. unbindPlayerView strips
 * callbacks from the old view and returns it. Whenever no own action or listener is set, the
 * fallback ones go to the bound view instead.
 */
package ru.weldalix.chat.chatsdk.audioplayer.presentation.view


import ru.weldalix.chat.chatsdk.audioplayer.presentation.ProgressViewInteractListener

/**
 * Реализация представления плеера, хранящая состояние и передающая его привязанному представлению
 */
class PlayerViewProxy : PlayerView {

    /**
     * While null, state changes are only stored and not displayed.
     */
    internal var boundPlayerView: PlayerView? = null

    private var progress = 0

    private var maxProgress = 0

    internal var playInStartedMode = false

    private var preparingPlaying = false

    /**
     * Changing this alone does not update an already bound view. It takes effect on the next bind
     * or setPlayControllerAction call.
     */
    var fallbackPlayControllerAction: Runnable? = null

    var fallbackProgressViewInteractListener: ProgressViewInteractListener? = null

    private var playControllerAction: Runnable? = null

    private var progressViewInteractListener: ProgressViewInteractListener? = null

    override fun isInPlayStartedMode(): Boolean {
        return playInStartedMode
    }

    override fun setInPlayStartedMode(inPlayStartedMode: Boolean) {
        playInStartedMode = inPlayStartedMode
        boundPlayerView?.setInPlayStartedMode(inPlayStartedMode)
    }

    override fun getProgress(): Int {
        return progress
    }

    override fun setProgress(progress: Int) {
        this.progress = progress
        boundPlayerView?.setProgress(progress)
    }

    override fun getMaxProgress(): Int {
        return maxProgress
    }

    override fun setMaxProgress(maxProgress: Int) {
        this.maxProgress = maxProgress
        boundPlayerView?.setMaxProgress(maxProgress)
    }

    override fun setPlayControllerAction(playControllerAction: Runnable?) {
        this.playControllerAction = playControllerAction
        boundPlayerView?.setPlayControllerAction(playControllerAction ?: fallbackPlayControllerAction)
    }

    override fun setProgressViewInteractListener(progressViewInteractListener: ProgressViewInteractListener?) {
        this.progressViewInteractListener = progressViewInteractListener
        // The bound view gets a wrapper built from this proxy and the chosen listener, not the
        // listener itself. A wrapper is passed even when both listeners are null.
        boundPlayerView?.setProgressViewInteractListener(PlayerViewProxyInteractListener(this, progressViewInteractListener ?: fallbackProgressViewInteractListener))
    }

    override fun setPreparing(preparingPlaying: Boolean) {
        this.preparingPlaying = preparingPlaying
        boundPlayerView?.setPreparing(preparingPlaying)
    }

    fun bind(playerView: PlayerView) {
        // Rebinding the same view returns early, so its callbacks are not cleared and reinstalled.
        if (boundPlayerView === playerView) {
            return
        }
        unbindPlayerView()
        playerView.setPlayControllerAction(playControllerAction ?: fallbackPlayControllerAction)
        playerView.setProgressViewInteractListener(PlayerViewProxyInteractListener(this, progressViewInteractListener ?: fallbackProgressViewInteractListener))
        // Max goes before progress so that a SeekBar-backed view does not clamp progress against
        // an older max, and PlayerViewDefault's label shows the right total.
        playerView.setMaxProgress(maxProgress)
        playerView.setProgress(progress)
        playerView.setPreparing(preparingPlaying)
        playerView.setInPlayStartedMode(playInStartedMode)
        boundPlayerView = playerView
    }

    fun unbindPlayerView(): PlayerView? {
        val playerView = boundPlayerView
        // Clearing the action and listener stops the detached view from driving this proxy after
        // another view is bound.
        playerView?.setPlayControllerAction(null)
        playerView?.setProgressViewInteractListener(null)
        if (boundPlayerView != null) {
            boundPlayerView = null
        }
        return playerView
    }

    /** Progress moved on the bound view by the user; kept for the next bind. */
    internal fun rememberProgress(progress: Int) {
        this.progress = progress
    }
}
