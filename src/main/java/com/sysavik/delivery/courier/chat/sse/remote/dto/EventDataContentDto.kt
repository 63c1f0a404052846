/*
 * Deserializable event payload in which every field defaults to null, so a key missing from the
 * JSON becomes null.
 */
package com.sysavik.delivery.courier.chat.sse.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Two properties read snake_case JSON keys, and validUntil is kept as an unparsed string.
 */
@Serializable
data class EventDataContentDto(
    val requests: List<CsatRequestDto>? = null,
    val message: EventMessageDto? = null,
    @SerialName("message_ids") val messageIds: List<String>? = null,
    @SerialName("valid_until") val validUntil: String? = null,
)
