/*
 * Serializable request body for sending a chat message, with a required type and optional
 * attachments, text, string map and reply target.
 */
package com.sysavik.delivery.courier.chat.messages.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field except type defaults to null, so callers set only the ones they use.
 */
@Serializable
data class MessageGatewaySendMessageRequest(
    val type: MessageGatewayFileTypes,
    val attachments: List<MessageGatewayAttachment>? = null,
    val content: String? = null,
    val data: Map<String, String>? = null,
    @SerialName("reply_to")
    val replyTo: String? = null
)
