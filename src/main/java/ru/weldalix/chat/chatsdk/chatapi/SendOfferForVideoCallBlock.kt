/*
 * Wraps a video-call offer as a suspend lambda that calls impl.api.sendOfferForVideoCall with the
 * stored ids and request.
 */
package ru.weldalix.chat.chatsdk.chatapi

import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatVideoCallRequest

internal class SendOfferForVideoCallBlock(
    private val impl: ChatApiImpl,
    private val showcaseId: Long,
    private val conversationId: Long,
    private val request: ChatVideoCallRequest
): (suspend () -> Any?) {

    /**
     * Block body, so invoke returns Unit and discards whatever the API call returns.
     */
    override suspend fun invoke() {
        impl.api.sendOfferForVideoCall(showcaseId, conversationId, request)
    }
}
