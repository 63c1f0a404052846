/*
 * Sends the given text through the input controller as a message, together with the reply that is
 * currently attached.
 */
package ru.weldalix.chat.chatsdk.fragment

class ChatConversationFragmentInflateInputView11(private val fragment: ChatConversationFragment) :
    (String) -> Unit {
    override fun invoke(text: String) {
        val inputController = fragment.inputController
        inputController.sendMessage(
            null,
            text,
            false,
            null,
            true,
            inputController.currentAttachedReply
        )
    }
}
