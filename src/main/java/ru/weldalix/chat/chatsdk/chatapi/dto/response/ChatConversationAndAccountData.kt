/*
 * Pairs an optional conversation with an optional account and a flag for whether messages may be
 * typed; a missing key leaves null or false.
 */
package ru.weldalix.chat.chatsdk.chatapi.dto.response

import com.google.gson.annotations.SerializedName

import ru.weldalix.chat.chatsdk.chatapi.model.ChatConversation
import ru.weldalix.chat.chatsdk.chatapi.model.info.ChatAccount

data class ChatConversationAndAccountData(
    @SerializedName("chatConversation") val chatConversation: ChatConversation? = null,
    @SerializedName("account") val account: ChatAccount? = null,
    @SerializedName("isCanTypeMessages") val isCanTypeMessages: Boolean = false
)
