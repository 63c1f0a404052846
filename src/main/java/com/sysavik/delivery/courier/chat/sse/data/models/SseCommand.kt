/*
 * A sealed hierarchy of stream commands. Chat and Connection only group the types and are not
 * SseCommand themselves. A `when` over SseCommand must therefore list each leaf type plus Unknown.
 */
package com.sysavik.delivery.courier.chat.sse.data.models

import com.sysavik.delivery.courier.chat.sse.domain.model.SseMessage

sealed interface SseCommand {

    interface Chat {
        data class CsatRequest(
            val dialogId: String,
            val evaluationType: String,
            val csatRequestId: String
        ) : SseCommand

        data class ReadMessage(
            val messageIds: List<String>
        ) : SseCommand

        /**
         * Carries an already mapped domain SseMessage rather than a DTO.
         */
        data class Reply(
            val message: SseMessage
        ) : SseCommand

        /**
         * A payload-free marker; the same applies to Pong and Subscribed.
         */
        data object Typing : SseCommand
    }

    interface Connection {
        data class Connect(
            val session: String,
            val node: String
        ) : SseCommand

        data class Disconnect(
            val code: String,
            val reason: String
        ) : SseCommand

        data class Error(
            val code: String,
            val message: String
        ) : SseCommand

        data object Pong : SseCommand

        data object Subscribed : SseCommand
    }

    /**
     * Sits outside both groups, so code that switches on the group interfaces alone misses it.
     */
    data object Unknown : SseCommand
}
