/*
 * Callback from input view setup that scrolls the conversation fragment to its bottom whenever it
 * is invoked.
 */
package ru.weldalix.chat.chatsdk.fragment

class ChatConversationFragmentInitInputViewLambda1_1(
    private val fragment: ChatConversationFragment
) : () -> Unit {

    override fun invoke() {
        fragment.scrollToBottom()
    }
}
