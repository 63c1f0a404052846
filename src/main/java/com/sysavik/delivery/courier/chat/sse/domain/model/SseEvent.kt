/*
 * Models the closed set of SSE chat stream events: connection state, messages, typing, read
 * receipts, rating requests and errors; being sealed, a when over them can be exhaustive.
 */
package com.sysavik.delivery.courier.chat.sse.domain.model

sealed interface SseEvent {
    data object Connected : SseEvent
    data object Disconnected : SseEvent {
        /**
         * Replaces the default "Disconnected" text with a fixed reason.
         */
        override fun toString(): String = "Disconnected(reason=Connection closed)"
    }

    data object Subscribed : SseEvent
    data object Typing : SseEvent
    data class Message(val sseMessage: SseMessage) : SseEvent
    data class CsatRequest(
        val dialogId: String,
        val evaluationType: String,
        val csatRequestId: String
    ) : SseEvent

    data class ReadMessageStatus(val messageIds: List<String>) : SseEvent
    data object Reconnecting : SseEvent

    data class Error(val message: String) : SseEvent
}
