/*
 * Builds a new serializer for the singleton MessageEntity.Payload.Undefined on each call, under
 * the same serial name the Payload sealed serializer uses for it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.sysavik.delivery.courier.chat.messages.data.models

import kotlinx.serialization.internal.ObjectSerializer

/**
 * Supplies the object serializer for [MessageEntity.Payload.Undefined].
 */
internal class MessageEntityPayloadUndefinedLambda0 : Function0<ObjectSerializer<MessageEntity.Payload.Undefined>?> {
    override fun invoke(): ObjectSerializer<MessageEntity.Payload.Undefined> {
        // Encodes as a structure with no elements, and decoding always yields the single Undefined
        // instance.
        return ObjectSerializer(
            "com.sysavik.delivery.courier.chat.messages.data.models.MessageEntity.Payload.Undefined",
            MessageEntity.Payload.Undefined,
            emptyArray()
        )
    }
}
