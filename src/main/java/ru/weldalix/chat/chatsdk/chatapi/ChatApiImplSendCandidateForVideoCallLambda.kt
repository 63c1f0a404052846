/*
 * Binds a showcase, a conversation and a ChatVideoCallRequest to one sendCandidateForVideoCall
 * call on the api of a ChatApiImpl, which runs when the object is invoked.
 */
package ru.weldalix.chat.chatsdk.chatapi

import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatVideoCallRequest

class ChatApiImplSendCandidateForVideoCallLambda(
    private val chatApi: ChatApiImpl,
    private val showcaseId: Long,
    private val conversationId: Long,
    private val request: ChatVideoCallRequest
) {
    // The service result is discarded; only completion matters.
    suspend operator fun invoke() {
        chatApi.api.sendCandidateForVideoCall(showcaseId, conversationId, request)
    }
}
