package ru.weldalix.chat.chatsdk.chatapi

class ChatApiImplNewCsrfLambda(
    private val chatApi: ChatApiImpl
) {
    // The service result is discarded; only completion matters.
    suspend operator fun invoke() {
        // Exceptions from this call are not caught and reach whoever invokes this object.
        chatApi.api.cSRF()
    }
}
