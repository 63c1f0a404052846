/*
 * Holds the server's reply when a conversation starts: the visitor and conversation ids, the
 * server timestamp, and the first event as a ChatEventDto.
 */
package ru.weldalix.chat.chatsdk.chatapi.dto.response

import com.google.gson.annotations.SerializedName

import ru.weldalix.chat.chatsdk.chatapi.dto.ChatEventDto

data class ChatConversationStartResult(
    @SerializedName("visitorId") val visitorId: Long,
    @SerializedName("conversationId") val conversationId: Long,
    @SerializedName("serverTimestamp") val serverTimestamp: Long,
    @SerializedName("firstEvent") val firstEvent: ChatEventDto
)
