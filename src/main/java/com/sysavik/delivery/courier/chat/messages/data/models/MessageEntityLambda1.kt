/*
 * Builds a new kotlinx.serialization enum serializer for MessageEntity.Status on each call, using
 * the library's internal EnumSerializer that the suppressions and opt-in make reachable.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.sysavik.delivery.courier.chat.messages.data.models

import kotlinx.serialization.internal.EnumSerializer

/**
 * Supplies the enum serializer for [MessageEntity.Status].
 */
internal class MessageEntityLambda1 : Function0<EnumSerializer<MessageEntity.Status>?> {
    override fun invoke(): EnumSerializer<MessageEntity.Status> {
        // Every Status constant from values() becomes an element, in declaration order.
        return EnumSerializer(
            "com.sysavik.delivery.courier.chat.messages.data.models.MessageEntity.Status",
            MessageEntity.Status.values()
        )
    }
}
