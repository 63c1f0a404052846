/*
 * Callback that scrolls the chat to the event the attached reply refers to. With no attached reply
 * it does nothing.
 */
package ru.weldalix.chat.chatsdk.fragment

class ChatConversationFragmentInitInputViewLambda1_8(
    private val fragment: ChatConversationFragment
) : () -> Unit {

    override fun invoke() {
        fragment.inputController.currentAttachedReply?.let {
            fragment.scrollToChatEvent(it.eventId)
        }
    }
}
