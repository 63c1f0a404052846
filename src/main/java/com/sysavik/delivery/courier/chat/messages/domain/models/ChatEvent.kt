/*
 * Closed set of chat events, so a when over ChatEvent can cover all three cases without else.
 */
package com.sysavik.delivery.courier.chat.messages.domain.models

sealed interface ChatEvent {
    class ChatError() : ChatEvent
    data class Typing(val isActive: Boolean) : ChatEvent
    data class CsatRequest(
        val dialogId: String,
        val evaluationType: String,
        val csatRequestId: String
    ) : ChatEvent
}
