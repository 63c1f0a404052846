/*
 * Each @SerialName gives the lower-case string that kotlinx.serialization reads and writes for
 * that constant, so renaming a constant does not change the wire format.
 */
package com.sysavik.delivery.courier.chat.sse.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Message type on the wire; CUSTOM marks extended messages.
 */
@Serializable
enum class MessageType {
    @SerialName("text") TEXT,
    @SerialName("image") IMAGE,
    @SerialName("voice") VOICE,
    @SerialName("video") VIDEO,
    @SerialName("file") FILE,
    @SerialName("reply") REPLY,
    @SerialName("custom") CUSTOM,
    @SerialName("undecodable") UNDECODABLE,
}
