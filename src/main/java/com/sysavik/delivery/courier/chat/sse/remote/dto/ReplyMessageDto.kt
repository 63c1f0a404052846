/*
 * Serializable message record with optional reply target, free-form data map and attachments,
 * mapping snake_case JSON keys onto Kotlin properties.
 */
package com.sysavik.delivery.courier.chat.sse.remote.dto

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Unlike the other nullable fields, createdAt has no default, so its key must be present unless
 * the Json configuration relaxes this, while data's Any values need a contextual serializer
 * registered.
 */
@Serializable
data class ReplyMessageDto(
    @SerialName("message_id") val messageId: String,
    @SerialName("reply_to") val replyTo: String? = null,
    val type: MessageType,
    val direction: String,
    val content: String? = null,
    val data: Map<String, @Contextual Any>? = null,
    @SerialName("created_at") val createdAt: String?,
    val attachments: List<AttachmentDto>? = null
)
