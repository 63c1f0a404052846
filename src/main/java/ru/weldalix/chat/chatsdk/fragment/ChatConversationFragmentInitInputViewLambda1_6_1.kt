/*
 * Supplier that returns the chat controller's showcaseBlockedSharedFlow, typed as Any, each time
 * it is invoked.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.controller.ChatController

class ChatConversationFragmentInitInputViewLambda1_6_1(
    private val chatController: ChatController
) : () -> Any {

    override fun invoke() = chatController.showcaseBlockedSharedFlow
}
