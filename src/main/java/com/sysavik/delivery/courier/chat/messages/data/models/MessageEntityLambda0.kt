/*
 * Returns, when invoked, the serializer from MessageEntity.Payload's own serializer() function,
 * wrapped as a no-argument function object.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.sysavik.delivery.courier.chat.messages.data.models

import kotlinx.serialization.KSerializer

/**
 * Supplies the serializer for [MessageEntity.Payload].
 */
internal class MessageEntityLambda0 : Function0<KSerializer<MessageEntity.Payload>> {
    override fun invoke(): KSerializer<MessageEntity.Payload> {
        // A new call is made on each invocation, so nothing is cached here.
        return MessageEntity.Payload.serializer()
    }
}
