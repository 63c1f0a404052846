/*
 * Marks a pending fake event as failed by searching the adapter's current list for a FakeEvent
 * whose guid equals the given string, then redraws that row on the UI thread.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.model.event.FakeEvent
import ru.weldalix.chat.chatsdk.ui.conversation.ConversationAdapter

class FakeEventFailedHandler(
    private val fragment: ChatConversationFragment
) : (String) -> Unit {
    override fun invoke(messageType: String) {
        val recyclerView = fragment.messagesList
        val adapter = (recyclerView.adapter as? ConversationAdapter) ?: return
        val currentList = adapter.listDiffer.currentList
        // The scan runs from the end of the list, so the newest match is the one marked, and it
        // stops at the first hit.
        var position = currentList.size - 1
        while (position >= 0) {
            val fakeEvent = (currentList[position]).item as? FakeEvent
            if (fakeEvent != null && messageType == fakeEvent.getGuid()) {
                fakeEvent.setFailed()
                val activity = fragment.activity
                if (activity != null) {
                    val changedPosition = position
                    activity.runOnUiThread {
                        adapter.notifyItemChanged(changedPosition)
                    }
                }
                break
            }
            position--
        }
    }
}
