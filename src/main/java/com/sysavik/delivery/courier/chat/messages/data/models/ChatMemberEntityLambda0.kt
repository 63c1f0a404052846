/*
 * Builds a new kotlinx.serialization enum serializer for ChatMemberEntity.ChatRole on each call;
 * the suppressions and opt-in let it use the library's internal EnumSerializer.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.sysavik.delivery.courier.chat.messages.data.models

import kotlinx.serialization.internal.EnumSerializer

/**
 * Supplies the enum serializer for [ChatMemberEntity.ChatRole].
 */
internal class ChatMemberEntityLambda0 : Function0<EnumSerializer<ChatMemberEntity.ChatRole>?> {
    override fun invoke(): EnumSerializer<ChatMemberEntity.ChatRole> {
        // The order of values() is the order of the serializer's enum elements, so each constant
        // is matched to its position there.
        return EnumSerializer(
            "com.sysavik.delivery.courier.chat.messages.data.models.ChatMemberEntity.ChatRole",
            ChatMemberEntity.ChatRole.values()
        )
    }
}
