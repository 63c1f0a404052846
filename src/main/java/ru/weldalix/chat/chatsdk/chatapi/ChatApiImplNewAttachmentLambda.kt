/*
 * Binds a showcase, a conversation and an attachment request to one newAttachment call on the api
 * of a ChatApiImpl, run only when the object is invoked.
 */
package ru.weldalix.chat.chatsdk.chatapi

import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatAttachmentRequest

class ChatApiImplNewAttachmentLambda(
    private val chatApi: ChatApiImpl,
    private val showcaseId: Long,
    private val conversationId: Long,
    private val attachmentRequest: ChatAttachmentRequest
) {
    suspend operator fun invoke() = chatApi.api.newAttachment(showcaseId, conversationId, attachmentRequest)
}
