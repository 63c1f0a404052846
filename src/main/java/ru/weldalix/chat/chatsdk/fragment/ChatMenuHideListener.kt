/*
 * Marks the chat menu as not shown on the input controller when invoked.
 */
package ru.weldalix.chat.chatsdk.fragment

class ChatMenuHideListener(
    private val fragment: ChatConversationFragment
) : () -> Unit {
    override fun invoke() {
        fragment.inputController.chatMenuIsShow = false
    }
}
