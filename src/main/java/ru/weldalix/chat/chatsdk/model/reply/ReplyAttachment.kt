/*
 * A serializable pair of an optional name and a required URI string, used as a reply's file.
 */
package ru.weldalix.chat.chatsdk.model.reply

import java.io.Serializable

data class ReplyAttachment (
    val name: String?,
    val uri: String
) : Serializable
