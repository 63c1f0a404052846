/*
 * Pairs a conversation with its event list as one Gson-mapped reply; the private conversation
 * cannot be read outside but still counts in equality.
 */
package ru.weldalix.chat.chatsdk.chatapi.dto.response

import com.google.gson.annotations.SerializedName
import ru.weldalix.chat.chatsdk.chatapi.model.ChatConversation

data class ConversationAndEvents(
    @SerializedName("conversation") private val conversation: ChatConversation,
    @SerializedName("events") val events: ChatDialogEventsResponse
)
