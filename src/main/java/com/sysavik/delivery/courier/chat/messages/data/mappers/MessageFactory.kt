/*
 * Builds outgoing chat messages on the client before they are sent, stamped with the current time
 * and SENDING status.
 */
package com.sysavik.delivery.courier.chat.messages.data.mappers

import com.sysavik.delivery.courier.chat.attachment.domain.model.Attachment
import com.sysavik.delivery.courier.chat.messages.domain.models.ChatMember
import com.sysavik.delivery.courier.chat.messages.domain.models.Message
import com.sysavik.delivery.courier.core.extensions.dateNow
import com.sysavik.delivery.courier.core.type.getUuid

internal class MessageFactory {

    /**
     * The id defaults to a fresh UUID unless the caller passes one. Because author comes after the
     * defaulted parameters and has no default, callers usually pass it by name.
     */
    fun create(
        text: String?,
        attachment: Attachment? = null,
        quotedMessage: Message? = null,
        id: String = getUuid(),
        author: ChatMember
    ) = Message(
        id = id,
        orderId = null,
        text = text,
        createdAt = dateNow(),
        author = author,
        quotedMessage = quotedMessage,
        payload = when (attachment) {
            is Attachment.Image -> {
                // Image and file payloads start in the Loading state. Any other attachment type,
                // or none, gives a message with no payload.
                Message.Payload.Image(
                    url = attachment.url,
                    size = attachment.size,
                    name = attachment.name,
                    state = Message.Payload.State.Loading
                )
            }
            is Attachment.File -> {
                // The attachment's name and extension are copied as they are, without the dot
                // split that the incoming mappers do.
                Message.Payload.File(
                    name = attachment.name,
                    extension = attachment.extension,
                    url = attachment.url,
                    size = attachment.size,
                    state = Message.Payload.State.Loading
                )
            }
            else -> null
        },
        status = Message.Status.SENDING
    )
}
