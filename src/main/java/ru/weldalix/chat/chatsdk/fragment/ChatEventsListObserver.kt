/*
 * Shows new chat events in the conversation adapter, then asks for the next history page when the
 * check below holds and more history exists.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.model.event.ChatEvent
import ru.weldalix.chat.chatsdk.ui.conversation.ConversationAdapter

class ChatEventsListObserver(
    private val fragment: ChatConversationFragment
) {
    fun onChatEvents(events: List<ChatEvent>) {
        val adapter = fragment.messagesList.adapter as? ConversationAdapter ?: return
        adapter.showChatEvents(events)
        // Example: 10 attached children with last visible position 9 pass this check, while 10
        // children with position 8 do not.
        if (fragment.messagesListLayoutManager.childCount == fragment.messagesListLayoutManager.findLastVisibleItemPosition() + 1
            && fragment.chatController.hasHistory
        ) {
            fragment.chatController.loadNextHistoryPage()
        }
    }
}
