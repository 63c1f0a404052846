/*
 * Carries one block reply string, stored under the block_reply key.
 */
package com.sysavik.delivery.courier.chat.messages.data.models.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BlockReplyDto(
    @SerialName("block_reply") val blockReply: String
)
