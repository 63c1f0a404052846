/*
 * Turns a streamed chat event DTO into the domain SseMessage, including an optional quoted reply
 * and its attachments. The listed MessageType values collapse to INTERNAL and any other type
 * becomes EXTENDED. Attachments take their type from the message that owns them, so only IMAGE and
 * FILE messages yield typed attachments.
 */
package com.sysavik.delivery.courier.chat.sse.data.mappers

import com.sysavik.delivery.courier.chat.sse.domain.model.SseMessage
import com.sysavik.delivery.courier.chat.sse.remote.dto.AttachmentDto
import com.sysavik.delivery.courier.chat.sse.remote.dto.EventMessageDto
import com.sysavik.delivery.courier.chat.sse.remote.dto.MessageType
import com.sysavik.delivery.courier.core.extensions.parseUsingOffset

object SseMessageDtoMapper: Function1<EventMessageDto, SseMessage> {

    /**
     * Throws at createdAt if parseUsingOffset yields null; `data` is passed through unchanged.
     */
    override fun invoke(dto: EventMessageDto): SseMessage {
        return SseMessage(
            id = dto.messageId,
            dialogId = dto.dialogId,
            text = dto.content,
            type = when (dto.type) {
                MessageType.IMAGE,
                MessageType.FILE,
                MessageType.TEXT,
                MessageType.VOICE,
                MessageType.VIDEO,
                MessageType.REPLY,
                MessageType.UNDECODABLE -> SseMessage.MessageType.INTERNAL
                else -> SseMessage.MessageType.EXTENDED
            },
            createdAt = parseUsingOffset(dto.createdAt)!!,
            quotedMessage = dto.replyMsg?.let {
                // The quoted message has no dialogId and is always INTERNAL. A missing or
                // unparsable createdAt throws here too. Its attachments are typed by the quoted
                // message's own type, not the outer one.
                SseMessage(
                    id = it.messageId,
                    dialogId = null,
                    text = it.content,
                    type = SseMessage.MessageType.INTERNAL,
                    createdAt = it.createdAt?.let(::parseUsingOffset)!!,
                    quotedMessage = null,
                    attachments = it.attachments?.map { attachment ->
                        attachment.mapToDomain(type = it.type)
                    },
                    data = null
                )
            },
            attachments = dto.attachments?.map { it.mapToDomain(type = dto.type) },
            data = dto.data
        )
    }

    /**
     * Size is a string: a missing or non-numeric value such as "12ab" becomes 0L. Any message type
     * other than IMAGE or FILE gives Undefined, which drops the id and name.
     */
    private fun AttachmentDto.mapToDomain(type: MessageType): SseMessage.Attachment {
        return when (type) {
            MessageType.IMAGE -> {
                SseMessage.Attachment.Image(
                    id = id,
                    size = size?.toLongOrNull() ?: 0L,
                    name = name
                )
            }
            MessageType.FILE -> {
                SseMessage.Attachment.File(
                    id = id,
                    size = size?.toLongOrNull() ?: 0L,
                    name = name
                )
            }
            else -> {
                SseMessage.Attachment.Undefined
            }
        }
    }

}
