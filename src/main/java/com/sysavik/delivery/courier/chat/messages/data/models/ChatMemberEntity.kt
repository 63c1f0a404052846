/*
 * Serializable stored chat author: an optional name and avatar URL, plus a USER or SUPPORT role.
 */
package com.sysavik.delivery.courier.chat.messages.data.models

import kotlinx.serialization.Serializable

@Serializable
data class ChatMemberEntity(
    val name: String?,
    val avatarUrl: String?,
    val role: ChatRole,
) {
    enum class ChatRole { USER, SUPPORT }
}
