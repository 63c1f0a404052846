/*
 * Starts a conversation in a chat by passing the request data straight to the chat API's
 * submit-and-start call and returning its result.
 */
package ru.weldalix.chat.chatsdk.datasources.messages

import ru.weldalix.chat.chatsdk.chatapi.ChatApiImpl
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatConversationStartRequest

class StartConversationDataSource(private val chatApi: ChatApiImpl) {

    suspend fun startConversation(chatId: Long, data: ChatConversationStartRequest) =
        chatApi.submitPrechatAndStartConversation(chatId, data)
}
