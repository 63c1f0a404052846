/*
 * Receives one item's load results from its loader: a new load clears the item's media source,
 * success stores the new one, and an error posts a PlayRecordsController.Error to the controller's
 * errorLiveData.
 */
package ru.weldalix.chat.chatsdk.audioplayer.presentation.list

import ru.weldalix.chat.chatsdk.audioplayer.MediaSourceRecord
import ru.weldalix.chat.chatsdk.controller.PlayRecordsController

class PlayListItemLoadCallback(private val item: PlayListItemManager.PlayListItem, private val manager: PlayListItemManager) {

    fun onStartLoad() {
        item.mediaSource = null
    }

    fun onSuccess(mediaSource: MediaSourceRecord) {
        item.mediaSource = mediaSource
        // Playback starts only if the user is still waiting on this item; otherwise the source is
        // just kept for a later click.
        if (item == manager.awaitingLoadItem) {
            manager.awaitingLoadItem = null
            manager.startPlaySession(item)
        }
    }

    fun onError(e: Exception) {
        manager.playListener?.errorLiveData?.value = PlayRecordsController.Error()
        if (item == manager.awaitingLoadItem) {
            item.playerViewProxy.setInPlayStartedMode(false)
            manager.awaitingLoadItem = null
        }
    }
}
