/*
 * Converts chat messages in both directions between domain models and stored entities. Each
 * function calls itself on the quoted message, so a chain of quotes is copied to any depth. Roles
 * map one to one, and dates go out through fullDateTimeSSSZoneFormat and come back through
 * parseUsingOffset.
 */
package com.sysavik.delivery.courier.chat.messages.data.mappers

import com.sysavik.delivery.courier.chat.messages.data.models.ChatMemberEntity
import com.sysavik.delivery.courier.chat.messages.data.models.MessageEntity
import com.sysavik.delivery.courier.chat.messages.domain.models.ChatMember
import com.sysavik.delivery.courier.chat.messages.domain.models.Message
import com.sysavik.delivery.courier.core.extensions.fullDateTimeSSSZoneFormat
import com.sysavik.delivery.courier.core.extensions.parseUsingOffset

/**
 * Restored messages always get a null orderId and ERROR status. The `!!` throws if
 * parseUsingOffset returns null for the stored createdAt, so that string must be in the format
 * mapToEntity writes.
 */
internal fun mapFromEntity(entity: MessageEntity): Message =
    Message(
        id = entity.id,
        orderId = null,
        text = entity.text,
        createdAt = parseUsingOffset(entity.createdAt)!!,
        author = ChatMember(
            name = entity.author.name,
            avatarUrl = entity.author.avatarUrl,
            role = when (entity.author.role) {
                ChatMemberEntity.ChatRole.USER -> ChatMember.ChatRole.USER
                ChatMemberEntity.ChatRole.SUPPORT -> ChatMember.ChatRole.SUPPORT
            }
        ),
        quotedMessage = entity.quotedMessage?.let { mapFromEntity(it) },
        payload = when (val payload = entity.payload) {
            is MessageEntity.Payload.Image -> Message.Payload.Image(
                url = payload.url,
                size = payload.size,
                name = payload.name
            )
            is MessageEntity.Payload.File -> Message.Payload.File(
                name = payload.name,
                extension = payload.extension,
                url = payload.url,
                size = payload.size,
                localPath = payload.localPath
            )
            is MessageEntity.Payload.Undefined -> Message.Payload.Undefined
            // A message stored without a payload comes back without one.
            null -> null
        },
        status = Message.Status.ERROR
    )

/**
 * Stored messages always get DELIVERED status, and the domain orderId and payload state are not
 * kept.
 */
internal fun mapToEntity(message: Message): MessageEntity =
    MessageEntity(
        id = message.id,
        text = message.text,
        createdAt = message.createdAt.fullDateTimeSSSZoneFormat(),
        author = ChatMemberEntity(
            name = message.author.name,
            avatarUrl = message.author.avatarUrl,
            role = when (message.author.role) {
                ChatMember.ChatRole.USER -> ChatMemberEntity.ChatRole.USER
                ChatMember.ChatRole.SUPPORT -> ChatMemberEntity.ChatRole.SUPPORT
            }
        ),
        quotedMessage = message.quotedMessage?.let { mapToEntity(it) },
        payload = when (val payload = message.payload) {
            is Message.Payload.Image -> MessageEntity.Payload.Image(
                url = payload.url,
                size = payload.size,
                name = payload.name
            )
            is Message.Payload.File -> MessageEntity.Payload.File(
                name = payload.name,
                extension = payload.extension,
                url = payload.url,
                localPath = payload.localPath,
                size = payload.size
            )
            // A null payload stays null; any payload type other than Image or File is stored as
            // Undefined.
            null -> null
            else -> MessageEntity.Payload.Undefined
        },
        status = MessageEntity.Status.DELIVERED
    )
