package ru.weldalix.chat.chatsdk.datasources

import ru.weldalix.chat.chatsdk.chatapi.ChatApi
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ClickEventRequest

class MessageButtonClickRepository(
    private val chatApi: ChatApi
) {
    /**
     * Sends the message id and the button value for the given conversation. Returns the API call's result
     * unchanged.
     */
    suspend fun onMessageButtonClick(
        showcaseId: Long,
        conversationId: Long,
        messageId: Long,
        value: String,
    ) = chatApi.clickMessageButtonCall(
        showcaseId,
        conversationId,
        ClickEventRequest(messageId, value)
    )
}
