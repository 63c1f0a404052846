package com.sysavik.delivery.courier.chat.sse.domain.model

import java.util.Date

/**
 * A chat message as it arrives over the stream. EXTENDED messages are of a kind the chat does not
 * show.
 */
data class SseMessage(
    val id: String,
    val dialogId: String?,
    val text: String?,
    val type: MessageType,
    val createdAt: Date,
    val quotedMessage: SseMessage?,
    val attachments: List<Attachment>?,
    val data: Map<String, String>?,
) {
    enum class MessageType { INTERNAL, EXTENDED }

    sealed interface Attachment {
        data class File(val id: String, val size: Long, val name: String) : Attachment
        data class Image(val id: String, val size: Long, val name: String) : Attachment
        data object Undefined : Attachment
    }
}
