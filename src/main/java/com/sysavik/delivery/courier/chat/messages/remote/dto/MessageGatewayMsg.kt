/*
 * Models one chat message for the message gateway, with snake_case JSON keys mapped to Kotlin
 * properties through kotlinx.serialization.
 */
package com.sysavik.delivery.courier.chat.messages.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The first four properties have no defaults, so decoding fails if any of them is absent from the
 * JSON; the nullable ones default to null and may be omitted.
 */
@Serializable
data class MessageGatewayMsg(
    @SerialName("created_at") val createdAt: String,
    @SerialName("direction") val direction: MessageGatewayMessageDirection,
    @SerialName("message_id") val messageId: String,
    @SerialName("type") val type: MessageGatewayFileTypes,
    @SerialName("attachments") val attachments: List<MessageGatewayAttachment>? = null,
    @SerialName("content") val content: String? = null,
    @SerialName("data") val data: Map<String, String>? = null,
    @SerialName("reply_msg") val replyMsg: MessageGatewayReplyMessage? = null,
    @SerialName("reply_to") val replyTo: String? = null,
)
