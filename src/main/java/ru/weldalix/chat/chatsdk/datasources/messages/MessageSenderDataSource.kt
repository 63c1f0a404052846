/*
 * Forwards outgoing chat content to the chat API as suspend calls: text messages, file attachments
 * and voice messages. Each call is addressed by chat id and client id and returns whatever the API
 * returns.
 */
package ru.weldalix.chat.chatsdk.datasources.messages

import ru.weldalix.chat.chatsdk.chatapi.ChatApi
import ru.weldalix.chat.chatsdk.chatapi.ChatApiImpl
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatAttachmentRequest
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatNewMessageRequest

class MessageSenderDataSource(chatApi: ChatApiImpl) {

    /**
     * Holds the implementation under the ChatApi interface type, so the calls below resolve
     * through the interface.
     */
    private val chatApi: ChatApi = chatApi

    suspend fun sendMessage(chatId: Long, clientId: Long, message: ChatNewMessageRequest) =
        chatApi.newMessage(chatId, clientId, message)

    suspend fun sendAttachment(chatId: Long, clientId: Long, file: ChatAttachmentRequest) =
        chatApi.newAttachment(chatId, clientId, file)

    suspend fun sendVoiceMessage(chatId: Long, clientId: Long, file: ChatAttachmentRequest) =
        chatApi.newVoiceMessage(chatId, clientId, file)
}
