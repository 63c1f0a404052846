/*
 * Any drag on this item's progress bar cancels a pending restart from zero, so the next play
 * starts where the user let go.
 */
package ru.weldalix.chat.chatsdk.audioplayer.presentation.list

import ru.weldalix.chat.chatsdk.audioplayer.presentation.ProgressViewInteractListener

internal class PlayListItemProgressListener(val item: PlayListItemManager.PlayListItem) : ProgressViewInteractListener {
    override fun onStartChangeProgress() {
        item.startNextPlayFromBegin = false
    }

    override fun onFinishChangeProgress() {
        item.startNextPlayFromBegin = false
    }

    override fun onProgressChange(progress: Int) {
    }
}
