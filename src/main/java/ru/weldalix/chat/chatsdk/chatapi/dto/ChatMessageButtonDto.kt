/*
 * Gson-mapped message button holding a required key and value and an optional url.
 */
package ru.weldalix.chat.chatsdk.chatapi.dto

import com.google.gson.annotations.SerializedName

data class ChatMessageButtonDto(
    @SerializedName("key")
    val key: String,
    @SerializedName("value")
    val value: String,
    @SerializedName("url")
    val url: String?,
)
