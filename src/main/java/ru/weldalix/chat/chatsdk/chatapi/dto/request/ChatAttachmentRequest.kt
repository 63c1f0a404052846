/*
 * Gson-serialized attachment message request keyed by fileId; text defaults to empty and duration
 * to 0, while replyId must be passed, possibly as null.
 */
package ru.weldalix.chat.chatsdk.chatapi.dto.request

import com.google.gson.annotations.SerializedName

data class ChatAttachmentRequest(
    @SerializedName("text")
    private val text: String = "",
    @SerializedName("fileId")
    private val fileId: Long,
    @SerializedName("duration")
    private val duration: Long = 0L,
    @SerializedName("replyId")
    private val replyId: Long?,
)
