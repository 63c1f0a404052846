/*
 * Updates the history-visibility flag of one chat event row in the conversation list and redraws
 * only that row. The work is posted to the list view, which then re-reads the adapter, checks that
 * the index is in range and that the row is a chat event, changes the item in place and notifies
 * the adapter of a one-row change.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.model.event.ChatEvent
import ru.weldalix.chat.chatsdk.ui.common.EventVisibilityByIndexState
import ru.weldalix.chat.chatsdk.ui.conversation.ConversationAdapter
import ru.weldalix.chat.chatsdk.ui.conversation.ConversationListItemWrapper

fun ChatConversationFragment.applyEventVisibilityState(state: EventVisibilityByIndexState) {
    if (messagesList.adapter is ConversationAdapter) {
        // Inside the posted block the adapter is cast again with a nullable cast, so nothing
        // happens if it is null by then.
        messagesList.post {
            (messagesList.adapter as ConversationAdapter?)?.let { adapter ->
                adapter.listDiffer
                    .apply updateItem@{
                        val index = state.index
                        val isVisibleInHistory = state.isVisibleInHistory
                        // An index past the end, such as 5 in a 5-item list, is ignored.
                        if (currentList.size > index) {
                            val item = currentList[index]
                            if (item.type == ConversationListItemWrapper.Type.ChatEvent && item.item is ChatEvent) {
                                item.item.isVisibleInHistory = isVisibleInHistory
                                // The item was mutated in place, so the adapter must be told to
                                // rebind that single row.
                                adapter.notifyItemRangeChanged(index, 1)
                            }
                        }
                    }
            }
        }
    }
}
