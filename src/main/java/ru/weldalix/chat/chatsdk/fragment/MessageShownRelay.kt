/*
 * Posts ScrollAfterMessageShownRunnable to the message list, which delays the scroll until a later
 * turn of the UI thread.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.ui.conversation.MessageShownListener

/**
 * Передаёт сигнал о том, что сообщение показано.
 */
class MessageShownRelay(private val fragment: ChatConversationFragment) : MessageShownListener {

    override fun onMessageShown() {
        fragment.messagesList.post(
            ScrollAfterMessageShownRunnable(fragment)
        )
    }
}
