/*
 * Supplies chat members by role with null names; SUPPORT always returns one shared instance, while
 * USER builds a new member on every call.
 */
package com.sysavik.delivery.courier.chat.messages.data.storage

import com.sysavik.delivery.courier.chat.messages.domain.models.ChatMember

class ChatUserStorage {
  val supportUser = ChatMember(
    name = null,
    surname = null,
    role = ChatMember.ChatRole.SUPPORT
  )

  fun getUser(
    role: ChatMember.ChatRole
  ) = when (role) {
    ChatMember.ChatRole.USER -> ChatMember(
      name = null,
      surname = null,
      role = ChatMember.ChatRole.USER
    )
    ChatMember.ChatRole.SUPPORT -> supportUser
  }
}
