/*
 * Binds a showcase, a conversation and a request to one newVoiceMessage call on the api of a
 * ChatApiImpl, run when invoked.
 */
package ru.weldalix.chat.chatsdk.chatapi

import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatAttachmentRequest

class ChatApiImplNewVoiceMessageLambda(
    private val chatApi: ChatApiImpl,
    private val showcaseId: Long,
    private val conversationId: Long,
    private val newMessageRequest: ChatAttachmentRequest
) {
    /**
     * The voice message is sent with a ChatAttachmentRequest, the same request type that the
     * attachment call uses.
     */
    suspend operator fun invoke() = chatApi.api.newVoiceMessage(showcaseId, conversationId, newMessageRequest)
}
