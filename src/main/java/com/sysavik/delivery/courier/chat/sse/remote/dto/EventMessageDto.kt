/*
 * Holds one chat message decoded from JSON by kotlinx.serialization, mapping snake_case keys to
 * these properties; optional fields stay null when the key is absent.
 */
package com.sysavik.delivery.courier.chat.sse.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without defaults must be present in the JSON, so decoding fails if any of them is
 * missing.
 */
@Serializable
data class EventMessageDto(
    @SerialName("message_id")
    val messageId: String,
    @SerialName("dialog_id")
    val dialogId: String,
    @SerialName("created_at")
    val createdAt: String,
    val source: String,
    val direction: String,
    @SerialName("reply_message")
    val replyMessage: String? = null,
    @SerialName("reply_to")
    val replyTo: String? = null,
    val type: MessageType,
    val data: Map<String, String>? = null,
    val attachments: List<AttachmentDto>? = null,
    val content: String? = null,
    @SerialName("reply_msg")
    val replyMsg: ReplyMessageDto? = null
)
