/*
 * The sender of a message as shown in the UI. An operator can have an avatar, while a user has
 * only a name.
 */
package com.sysavik.delivery.courier.chat.messages.ui.models

sealed class MessageAuthorUi(name: String) {

    abstract val name: String

    data class Operator(
        override val name: String,
        val avatarUrl: String?
    ) : MessageAuthorUi(name)

    data class User(override val name: String) : MessageAuthorUi(name)
}
