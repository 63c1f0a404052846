/*
 * Keeps the list entries that share one Player, keyed by record id, plus a map from each on-screen
 * PlayerView to the proxy bound to it. add builds an item whose proxy sends play clicks to
 * PlayListItemStartRunnable and whose loader reports to PlayListItemLoadCallback, and both call
 * back into awaitingLoadItem and startPlaySession here. At most one item is referenced by
 * awaitingLoadItem. disconnect and clear detach items so that late clicks or load results no
 * longer reach this manager.
 */
package ru.weldalix.chat.chatsdk.audioplayer.presentation.list

import ru.weldalix.chat.chatsdk.audioplayer.presentation.reportHandledError
import ru.weldalix.chat.chatsdk.audioplayer.presentation.reportHandledErrorIfDebugAndReturn
import ru.weldalix.chat.chatsdk.audioplayer.MediaSourceRecord
import ru.weldalix.chat.chatsdk.audioplayer.presentation.PlaySessionListener
import ru.weldalix.chat.chatsdk.audioplayer.presentation.Player
import ru.weldalix.chat.chatsdk.audioplayer.presentation.StartPlayException
import ru.weldalix.chat.chatsdk.audioplayer.presentation.StartPositionSupplier
import ru.weldalix.chat.chatsdk.audioplayer.presentation.view.PlayerView
import ru.weldalix.chat.chatsdk.audioplayer.presentation.view.PlayerViewProxy
import ru.weldalix.chat.chatsdk.controller.PlayRecordsController
import ru.weldalix.chat.chatsdk.ui.presentation.audioplayer.list.PlayListItemRecordLoaderImpl

class PlayListItemManager(
    val player: Player
) {
    val itemsMap = HashMap<Long, PlayListItem>()
    /**
     * Kept in step by PlayListItem.onBind and onUnbind and by disconnect, so a recycled view can
     * be taken away from the proxy that held it before.
     */
    val playViewProxyMap = HashMap<PlayerView, PlayerViewProxy>()
    /**
     * The item whose play was clicked but whose media source is still loading; set and cleared by
     * the start runnable and the load callback.
     */
    var awaitingLoadItem: PlayListItem? = null
    var playListener: PlayRecordsController? = null

    fun clear() {
        itemsMap.values.forEach { item ->
            disconnect(item)
        }
        itemsMap.clear()
    }

    fun disconnect(item: PlayListItem) {
        val playerViewProxy = item.playerViewProxy
        // Removing the fallbacks and the loader callback keeps later clicks, drags and load
        // results from acting on a detached item.
        playerViewProxy.fallbackPlayControllerAction = null
        playerViewProxy.fallbackProgressViewInteractListener = null
        item.loader.callback = null

        val boundPlayerView = playerViewProxy.unbindPlayerView()
        if (boundPlayerView != null) {
            playViewProxyMap.remove(boundPlayerView)
        }

        // A pending load only needs its waiting state reset; otherwise an item in started mode
        // owns the player session, which is stopped and loses its listener.
        if (item == awaitingLoadItem) {
            item.playerViewProxy.setInPlayStartedMode(false)
            awaitingLoadItem = null
        } else if (item.playerViewProxy.playInStartedMode) {
            // Если интерфейс ожидает запуска воспроизведения установлен управлению плеером то
            // нужно сбросить состояние плеера
            player.clearState()
            player.playSessionListener = null
        }
    }

    /**
     * Регистрирует запись под id: пока проигрыванием не управляет плеер, нажатие на проигрыватель
     * запускает загрузку и проигрывание, перемотка — начало с выбранного места; загрузчик сообщает
     * о загрузке файла этому элементу.
     */
    fun add(id: Long, loader: PlayListItemRecordLoaderImpl, durationMillis: Int): PlayListItem {
        val item = PlayListItem(id, loader, PlayerViewProxy(), playViewProxyMap)
        item.playerViewProxy.fallbackPlayControllerAction = PlayListItemStartRunnable(item, this)
        item.playerViewProxy.fallbackProgressViewInteractListener = PlayListItemProgressListener(item)
        item.playerViewProxy.setMaxProgress(durationMillis)
        loader.callback = PlayListItemLoadCallback(item, this)
        itemsMap[id] = item
        return item
    }

    /**
     * Returns the first item found in started mode, or null; HashMap order is not defined, so with
     * several such items any one may be returned.
     */
    fun getItemInPlayStartedModeId(): Long? {
        for (entry in itemsMap.entries) {
            val id = entry.key
            val item = entry.value
            if (item.playerViewProxy.playInStartedMode) {
                return id
            }
        }
        return null
    }

    /**
     * Попытка запустить воспроизведение.
     */
    fun startPlaySession(item: PlayListItem) {
        // The listener is installed before the start call so completion and errors of this session
        // reach this item; onCompleted makes the next start go from zero.
        val playerViewProxy = item.playerViewProxy
        player.playSessionListener = object : PlaySessionListener {
            override fun onStart(position: Int) {
            }

            override fun onCompleted() {
                item.startNextPlayFromBegin = true
            }

            override fun onError(e: java.lang.Exception) {
                playListener?.onPlayError()
            }
        }

        try {
            val mediaSource = item.mediaSource
            // Without a loaded source no session starts and the started mode is left as is; the
            // item itself is passed as the start position supplier.
            if (mediaSource != null) {
                player.clearState()
                player.startPlaySessionInternal(mediaSource, item, playerViewProxy)
            }
        } catch (e: StartPlayException) {
            // A failed start turns the view back out of started mode and reports the error to the
            // controller.
            playerViewProxy.setInPlayStartedMode(false)
            playListener?.onPlayError()
        }
    }

    class PlayListItem(
        override val id: Long,
        val loader: PlayListItemRecordLoaderImpl,
        val playerViewProxy: PlayerViewProxy,
        private val playViewProxyMap: HashMap<PlayerView, PlayerViewProxy>
    ) : IPlayListItem, StartPositionSupplier {

        var mediaSource: MediaSourceRecord? = null
        /**
         * Set when the last session played to its end and cleared by progress drags; read and
         * reset once by getStartPosition.
         */
        var startNextPlayFromBegin = false
        private var recordObtainingStarted = false

        override val boundView: PlayerView?
            get() = playerViewProxy.boundPlayerView

        override fun getStartPosition(): Int {
            if (startNextPlayFromBegin) {
                startNextPlayFromBegin = false
                return 0
            }
            val progress = playerViewProxy.progress
            // Resumes from the proxy's progress except at the very end: with maxProgress 60000,
            // progress 60000 gives 0 and progress 12000 gives 12000.
            return if (progress == playerViewProxy.maxProgress) 0 else progress
        }

        /**
         * Keeps playViewProxyMap one-to-one with bindings: the view this item held loses its
         * entry, and a view taken over from another item is unbound from that item's proxy first;
         * a mismatch in either check is reported and binding is abandoned.
         */
        override fun onBind(view: PlayerView) {
            val playerViewProxy = playerViewProxy
            val boundPlayerView = playerViewProxy.boundPlayerView
            if (boundPlayerView == view)
                return

            if (!recordObtainingStarted) {
                recordObtainingStarted = true
            }

            if (boundPlayerView != null) {
                val removedViewPlayerProxy = playViewProxyMap.remove(boundPlayerView)
                if (removedViewPlayerProxy != playerViewProxy) {
                    reportHandledError("Wrong removed player view proxy")
                    return
                }
            }

            playViewProxyMap.remove(view)?.let { changedPlayerViewProxy ->
                val recoveredBoundPlayView = changedPlayerViewProxy.unbindPlayerView()
                if (recoveredBoundPlayView != view) {
                    reportHandledError("Wrong unbounded player view")
                    return
                }
            }

            playerViewProxy.bind(view)
            playViewProxyMap[view] = playerViewProxy
        }

        override fun onUnbind() {
            playerViewProxy.unbindPlayerView()?.let { unbindedPlayerView ->
                playViewProxyMap.remove(unbindedPlayerView)
            }
        }

    }

}
