/*
 * Wraps a chat-history send as a suspend lambda that calls impl.api.sendChatHistory with the
 * stored showcase id and email request.
 */
package ru.weldalix.chat.chatsdk.chatapi

import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatSaveToEmailRequest

internal class SendChatHistoryBlock(
    private val impl: ChatApiImpl,
    private val showcaseId: Long,
    private val email: ChatSaveToEmailRequest
): (suspend () -> Any?) {
    override suspend fun invoke() = impl.api.sendChatHistory(showcaseId, email)
}
