/*
 * Holds the arguments of one newMessage call, so that invoking the object later sends it through
 * the api of a ChatApiImpl and returns its result.
 */
package ru.weldalix.chat.chatsdk.chatapi

import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatNewMessageRequest

class ChatApiImplNewMessageLambda(
    private val chatApi: ChatApiImpl,
    private val showcaseId: Long,
    private val conversationId: Long,
    private val newMessageRequest: ChatNewMessageRequest
) {
    suspend operator fun invoke() = chatApi.api.newMessage(showcaseId, conversationId, newMessageRequest)
}
