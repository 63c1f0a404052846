/*
 * Describes one reply message that kotlinx.serialization maps to and from JSON, renaming the
 * snake_case keys created_at and message_id to camelCase properties.
 */
package com.sysavik.delivery.courier.chat.messages.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if created_at, direction, message_id or type is missing, while attachments,
 * content and data become null when their keys are absent.
 */
@Serializable
data class MessageGatewayReplyMessage(
    @SerialName("created_at")
    val createdAt: String,
    val direction: MessageGatewayMessageDirection,
    @SerialName("message_id")
    val messageId: String,
    val type: MessageGatewayFileTypes,
    val attachments: List<MessageGatewayAttachment>? = null,
    val content: String? = null,
    val data: Map<String, String>? = null,
)
