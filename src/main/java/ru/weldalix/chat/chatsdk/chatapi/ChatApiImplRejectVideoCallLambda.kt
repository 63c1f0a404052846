package ru.weldalix.chat.chatsdk.chatapi

class ChatApiImplRejectVideoCallLambda(
    private val chatApi: ChatApiImpl,
    private val showcaseId: Long,
    private val conversationId: Long
) {
    // The service result is discarded; only completion matters.
    suspend operator fun invoke() {
        // Only the two ids are passed; this call needs no request object.
        chatApi.api.rejectVideoCall(showcaseId, conversationId)
    }
}
