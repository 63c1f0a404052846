package ru.weldalix.chat.chatsdk.chatapi.dto.request

import com.google.gson.annotations.SerializedName

import ru.weldalix.chat.chatsdk.chatapi.model.ChatLocation

/**
 * @property replyId Id события, на которое отвечает пользователь
 */
data class ChatNewMessageRequest(
    @SerializedName("guid") val guid: String,
    @SerializedName("text") val text: String,
    @SerializedName("buttonKey") val buttonKey: String? = null,
    @SerializedName("isButton") val isButton:Boolean? = null,
    @SerializedName("location") val location: ChatLocation? = null,
    @SerializedName("isVoiceRecognized") val isVoiceRecognized: Boolean = false,
    @SerializedName("replyId") val replyId : Long?,
)
