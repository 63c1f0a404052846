/*
 * Filters the controller's full event list again with a ChatEventFilter built from the controller
 * and shows the result. It does nothing if the adapter is of another type.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.controller.ChatControllerLambda19 as ChatEventFilter
import ru.weldalix.chat.chatsdk.ui.conversation.ConversationAdapter

class FilteredChatEventsObserver(
    private val fragment: ChatConversationFragment
) {
    fun showFilteredEvents() {
        (fragment.messagesList.adapter as? ConversationAdapter)?.showChatEvents(
            fragment.chatController.chatEvents.filter(
                ChatEventFilter(
                    fragment.chatController
                )
            )
        )
    }
}
