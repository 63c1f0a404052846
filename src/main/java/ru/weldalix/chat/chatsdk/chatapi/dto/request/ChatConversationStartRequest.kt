/*
 * Gson-serialized request that starts a conversation, identified by the required guid. Only guid
 * must be given: text defaults to empty, isVoiceRecognized to false, and the form fields,
 * attachment id, duration, location and reply id default to null.
 */
package ru.weldalix.chat.chatsdk.chatapi.dto.request

import com.google.gson.annotations.SerializedName

import ru.weldalix.chat.chatsdk.chatapi.model.ChatKeyValueEntry
import ru.weldalix.chat.chatsdk.chatapi.model.ChatLocation

data class ChatConversationStartRequest(
    @SerializedName("guid")
    private val guid: String,
    @SerializedName("text")
    private val text: String = "",
    @SerializedName("formFields")
    private val formFields: List<ChatKeyValueEntry>? = null,
    @SerializedName("attachId")
    private val attachId: Long? = null,
    @SerializedName("duration")
    private val duration: Long? = null,
    @SerializedName("location")
    private val location: ChatLocation? = null,
    @SerializedName("isVoiceRecognized")
    private val isVoiceRecognized: Boolean = false,
    @SerializedName("replyId")
    private val replyId: Long? = null,
)
