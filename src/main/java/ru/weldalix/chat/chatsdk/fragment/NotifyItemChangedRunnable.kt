/*
 * When run, tells the adapter that the single item at the given position changed.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.ui.conversation.ConversationAdapter

internal class NotifyItemChangedRunnable(private val adapter: ConversationAdapter, private val position: Int): Runnable {
    override fun run() {
        adapter.notifyItemRangeChanged(position, 1)
    }
}
