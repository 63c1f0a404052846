package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.controller.ChatController

/**
 * Возвращает витрину из контроллера чата
 */
class ChatConversationFragmentCreateConversationAdapter5(
    private val chatController: ChatController
) : Function0<ProvidedServices<*>?> {
    override fun invoke(): ProvidedServices<*>? {
        // Null when the controller has no showcase.
        return chatController.showcase
    }
}
