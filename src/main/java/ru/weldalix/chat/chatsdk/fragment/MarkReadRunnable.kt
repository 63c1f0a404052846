/*
 * Sends a read receipt for the newest chat event at or above the last visible row of the
 * conversation list, and runs when MessageShownCallback posts it. It scans the adapter's current
 * list backward, then looks the event up again in the chat controller by id. It sends only for an
 * event to the visitor that is neither read nor already reported.
 */
package ru.weldalix.chat.chatsdk.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection
import ru.weldalix.chat.chatsdk.controller.ChatControllerExternalSyntheticLambda43 as ChatControllerMarkReadSuccessCallback
import ru.weldalix.chat.chatsdk.controller.ChatControllerExternalSyntheticLambda44
import ru.weldalix.chat.chatsdk.model.event.ChatEvent
import ru.weldalix.chat.chatsdk.ui.conversation.ConversationAdapter
import ru.weldalix.chat.chatsdk.ui.conversation.ConversationListItemWrapper
import ru.weldalix.chat.chatsdk.util.interop.ChatApiJavaInterop

internal class MarkReadRunnable(private val fragment: ChatConversationFragment): Runnable {
    override fun run() {
        val layoutManager = fragment.messagesList.layoutManager as LinearLayoutManager?
        val adapter = fragment.messagesList.adapter as ConversationAdapter?
        if (layoutManager == null || adapter == null) {
            return
        }
        var lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        val items = adapter.listDiffer.currentList
        val itemCount = items.size
        // Clamps the scan start into the list; with an empty list this gives -1 and the loop below
        // runs zero times, so nothing is sent.
        if (lastVisibleItemPosition >= itemCount) {
            lastVisibleItemPosition = itemCount - 1
        }
        var chatEvent: ChatEvent? = null
        for (i in lastVisibleItemPosition downTo 0) {
            val item = items[i]
            if (item.type == ConversationListItemWrapper.Type.ChatEvent) {
                chatEvent = item.item as ChatEvent
                break
            }
        }
        if (chatEvent == null) {
            return
        }
        val chatController = fragment.chatController
        val eventId = chatEvent.id
        chatEvent = chatController.chatEvents.firstOrNull { it.id == eventId }
        // Skips negative ids, zero conversation or showcase ids, events already read or reported,
        // and events not directed to the visitor.
        if (chatEvent == null || chatEvent.id < 0 || chatEvent.conversationId == 0L || chatEvent.showcaseId == 0L ||
            chatEvent.readSent || chatEvent.readTimestamp != null ||
            chatEvent.direction != ChatDialogEventDirection.TO_VISITOR
        ) {
            return
        }
        // Set before the request so that later runs, posted on each shown message, skip this event
        // while the call is pending.
        chatEvent.readSent = true
        ChatApiJavaInterop.markRead(
            chatController.chatControllerScope,
            chatController.chatApi,
            chatEvent.showcaseId,
            chatEvent.conversationId,
            chatEvent.id,
            { ChatControllerMarkReadSuccessCallback(chatController, chatEvent)(it) },
            { ChatControllerExternalSyntheticLambda44(0, chatEvent)(it) }
        )
    }
}
