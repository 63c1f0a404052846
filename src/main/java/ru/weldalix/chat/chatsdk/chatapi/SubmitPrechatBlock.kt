/*
 * Wraps submitting a prechat form as a suspend lambda that calls
 * impl.api.submitPrechatAndStartConversation with the stored showcase id and request.
 */
package ru.weldalix.chat.chatsdk.chatapi

import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatConversationStartRequest

internal class SubmitPrechatBlock(
    private val impl: ChatApiImpl,
    private val showcaseId: Long,
    private val request: ChatConversationStartRequest
): (suspend () -> Any?) {

    override suspend fun invoke() =
        impl.api.submitPrechatAndStartConversation(showcaseId, request)
}
