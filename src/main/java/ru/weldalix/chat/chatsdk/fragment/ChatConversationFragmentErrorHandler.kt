/*
 * Adapts a ChatConversationFragment into a (ChatError) -> Unit callback that shows each error
 * through the fragment's showErrorMessage.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.model.errors.ChatError

class ChatConversationFragmentErrorHandler(
        private val fragment: ChatConversationFragment
) : (ChatError) -> Unit {

    override fun invoke(error: ChatError) {
        fragment.showErrorMessage(error)
    }

}
