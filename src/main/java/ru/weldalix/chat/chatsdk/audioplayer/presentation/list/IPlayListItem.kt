/*
 * Contract for a list entry with an id that binds to and unbinds from a PlayerView.
 */
package ru.weldalix.chat.chatsdk.audioplayer.presentation.list

import ru.weldalix.chat.chatsdk.audioplayer.presentation.view.PlayerView

internal interface IPlayListItem {
    val id: Long
    val boundView: PlayerView?
    fun onBind(view: PlayerView)
    fun onUnbind()
}
