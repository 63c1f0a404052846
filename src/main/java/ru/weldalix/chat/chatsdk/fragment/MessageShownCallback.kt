/*
 * Each time a message is shown, posts a MarkReadRunnable to the message list so the read check
 * runs later from its queue.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.ui.conversation.MessageShownListener

internal class MessageShownCallback(private val fragment: ChatConversationFragment): MessageShownListener {
    override fun onMessageShown() {
        fragment.messagesList.post(MarkReadRunnable(fragment))
    }
}
