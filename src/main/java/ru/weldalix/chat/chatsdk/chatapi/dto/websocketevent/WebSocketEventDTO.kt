/*
 * Gson-mapped envelope of one socket event: its type, optional details text and a private
 * timestamp.
 */
package ru.weldalix.chat.chatsdk.chatapi.dto.websocketevent

import com.google.gson.annotations.SerializedName

data class WebSocketEventDTO(
    @SerializedName("timestamp") private var timestamp: Long,
    @SerializedName("type") val type: WebSocketEventType,
    @SerializedName("details") val details: String?
)
