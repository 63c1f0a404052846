/*
 * Deserializable page of chat history that carries messages plus pagination data, each null when
 * the JSON lacks it.
 */
package com.sysavik.delivery.courier.chat.messages.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MessageGatewayMessageHistoryResponseV2(
    val messages: List<MessageGatewayMsg>? = null,
    val pagination: MessageGatewayPaginationV2? = null
)
