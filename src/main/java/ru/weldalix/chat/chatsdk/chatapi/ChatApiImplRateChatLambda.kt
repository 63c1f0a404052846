/*
 * Binds a showcase, a conversation and a rating request to one rateChat call, which runs when the
 * object is invoked.
 */
package ru.weldalix.chat.chatsdk.chatapi

import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatRatingRequest

class ChatApiImplRateChatLambda(
    private val chatApi: ChatApiImpl,
    private val showcaseId: Long,
    private val conversationId: Long,
    private val ratingRequest: ChatRatingRequest
) {
    /**
     * Returns the result of rateChat unchanged.
     */
    suspend operator fun invoke() = chatApi.api.rateChat(showcaseId, conversationId, ratingRequest)
}
