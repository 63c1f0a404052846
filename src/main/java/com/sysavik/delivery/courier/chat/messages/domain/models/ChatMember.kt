/*
 * Domain chat author: a name, an optional surname and avatar, and a role.
 */
package com.sysavik.delivery.courier.chat.messages.domain.models

data class ChatMember(
    val name: String?,
    val surname: String? = null,
    val avatarUrl: String? = null,
    val role: ChatRole,
) {
    enum class ChatRole { USER, SUPPORT }
}
