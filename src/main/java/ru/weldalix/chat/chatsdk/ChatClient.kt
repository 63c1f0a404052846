/*
 * Keeps a volatile process-wide ChatClient slot and a buffered channel through which the host
 * sends OuterChatAction values.
 */
package ru.weldalix.chat.chatsdk

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import ru.weldalix.chat.chatsdk.model.OuterChatAction

class ChatClient {
    companion object {
        @JvmField
        @Volatile
        var instance: ChatClient? = null
    }

    /** Действия хоста для открытого чата, например OuterChatAction.SendUserMessage(text). */
    val chatActions = Channel<OuterChatAction>(Channel.BUFFERED)
    /**
     * receiveAsFlow shares the channel, so each action reaches only one collector.
     */
    val chatActionsFlow: Flow<OuterChatAction> = chatActions.receiveAsFlow()

}
