package ru.weldalix.chat.chatsdk.datasources

import ru.weldalix.chat.chatsdk.chatapi.ChatApi
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ClickEventRequest

internal class MessageButtonClickRepository(
    private val chatApi: ChatApi
) {
    /**
     * Sends the button id and value for the given message. Returns the API call's result
     * unchanged.
     */
    suspend fun onMessageButtonClick(
        conversationId: Long,
        messageId: Long,
        buttonId: Long,
        value: String,
    ) = chatApi.clickMessageButtonCall(
        conversationId,
        messageId,
        ClickEventRequest(buttonId, value)
    )
}
