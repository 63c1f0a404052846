/*
 * Request body for video call signalling, where every field, including sdpMLineIndex, is sent as a
 * string under its own key.
 */
package ru.weldalix.chat.chatsdk.chatapi.dto.request

import com.google.gson.annotations.SerializedName

data class ChatVideoCallRequest(
        @SerializedName("candidate") val candidate: String,
        @SerializedName("type") val type: String,
        @SerializedName("sdp") val sdp: String,
        @SerializedName("sdpMid") val sdpMid: String,
        @SerializedName("sdpMLineIndex") val sdpMLineIndex: String
)
