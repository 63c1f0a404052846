/*
 * Serializable form in which chat messages are stored. A quoted message is nested as another
 * MessageEntity, and the payload is a File, an Image or Undefined.
 */
package com.sysavik.delivery.courier.chat.messages.data.models

import kotlinx.serialization.Serializable

/**
 * Stored form of a message (drafts and pending messages); createdAt is a formatted date string.
 */
@Serializable
data class MessageEntity(
    val id: String,
    val text: String?,
    val createdAt: String,
    val author: ChatMemberEntity,
    val quotedMessage: MessageEntity?,
    val payload: Payload?,
    val status: Status,
) {
    /**
     * Because the class is sealed, kotlinx.serialization writes a class discriminator and decodes
     * only these three subclasses.
     */
    @Serializable
    sealed class Payload {
        @Serializable
        data class File(
            val name: String,
            val extension: String,
            val url: String,
            val localPath: String?,
            val size: Long,
        ) : Payload()

        @Serializable
        data class Image(val url: String, val size: Long, val name: String) : Payload()

        @Serializable
        data object Undefined : Payload()
    }

    /**
     * DELIVERED is the only status, so a stored message keeps no sending or error state.
     */
    enum class Status { DELIVERED }
}
