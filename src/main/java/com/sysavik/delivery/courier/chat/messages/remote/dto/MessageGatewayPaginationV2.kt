/*
 * Pagination block for message gateway payloads, mapped by kotlinx.serialization from snake_case
 * offset keys.
 */
package com.sysavik.delivery.courier.chat.messages.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding requires limit, while a missing offset key decodes as null.
 */
@Serializable
data class MessageGatewayPaginationV2(
    val limit: Int,
    @SerialName("next_offset")
    val nextOffset: String? = null,
    @SerialName("previous_offset")
    val previousOffset: String? = null,
)
