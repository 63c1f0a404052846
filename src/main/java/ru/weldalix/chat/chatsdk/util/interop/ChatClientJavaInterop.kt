/*
 * Lets Java callers collect a Flow of chat actions through a plain callback.
 */
package ru.weldalix.chat.chatsdk.util.interop

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.weldalix.chat.chatsdk.model.OuterChatAction

object ChatClientJavaInterop {

    fun observeChatActionsFlow(chatActionsFlow: Flow<OuterChatAction>, lifecycle: Lifecycle,
            onAction: (OuterChatAction) -> Unit) {
        // Collection stops when the lifecycle is destroyed; each call starts another collector.
        chatActionsFlow
            .onEach { action ->
                onAction(action)
            }
            .launchIn(lifecycle.coroutineScope)
    }
}
