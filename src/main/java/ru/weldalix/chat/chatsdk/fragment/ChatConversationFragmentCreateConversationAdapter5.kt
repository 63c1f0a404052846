/*
 * Returns the chat controller's showcase at call time, not at construction, so each call sees the
 * current value, which may be null.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.controller.ChatController
import ru.weldalix.chat.chatsdk.chatapi.model.showcase.ChatShowcase

/**
 * Возвращает витрину из контроллера чата
 */
class ChatConversationFragmentCreateConversationAdapter5(
    private val chatController: ChatController
) : Function0<ChatShowcase?> {
    override fun invoke(): ChatShowcase? {
        return chatController.showcase
    }
}
