/*
 * Chat settings read from snake_case JSON keys; no field has a default, so kotlinx.serialization
 * rejects a payload that omits any key.
 */
package com.sysavik.delivery.courier.chat.messages.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessageGatewayChatConfig(
    @SerialName("disable_message_timeline")
    val disableMessageTimeline: Boolean,
    @SerialName("disable_send_media")
    val disableSendMedia: Boolean,
    @SerialName("draft_ttl_seconds")
    val draftTtlSeconds: Int,
    @SerialName("max_message_length")
    val maxMessageLength: Int
)
