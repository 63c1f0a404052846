/*
 * Builds a polymorphic serializer for the sealed MessageEntity.Payload, covering the File, Image
 * and Undefined subtypes. When encoding, it picks the serializer by the value's runtime class.
 * When decoding, it picks the serializer by the serial name each subtype serializer reports.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.sysavik.delivery.courier.chat.messages.data.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ObjectSerializer
import kotlin.reflect.KClass

/**
 * Supplies the sealed class serializer for [MessageEntity.Payload] and its subtypes.
 */
internal class MessageEntityPayloadLambda0 : Function0<SealedClassSerializer<MessageEntity.Payload>> {
    override fun invoke(): SealedClassSerializer<MessageEntity.Payload> {
        // The subclass and serializer arrays are read in parallel and the library requires equal
        // lengths, so File pairs with File.serializer(), Image with Image.serializer() and
        // Undefined with the object serializer. A new subtype needs an entry in both arrays at the
        // same position. The last empty array supplies no class annotations.
        return SealedClassSerializer(
            "com.sysavik.delivery.courier.chat.messages.data.models.MessageEntity.Payload",
            MessageEntity.Payload::class,
            arrayOf<KClass<out MessageEntity.Payload>>(
                MessageEntity.Payload.File::class,
                MessageEntity.Payload.Image::class,
                MessageEntity.Payload.Undefined::class
            ),
            arrayOf<KSerializer<out MessageEntity.Payload>>(
                MessageEntity.Payload.File.serializer(),
                MessageEntity.Payload.Image.serializer(),
                ObjectSerializer(
                    "com.sysavik.delivery.courier.chat.messages.data.models.MessageEntity.Payload.Undefined",
                    MessageEntity.Payload.Undefined,
                    emptyArray()
                )
            ),
            emptyArray()
        )
    }
}
