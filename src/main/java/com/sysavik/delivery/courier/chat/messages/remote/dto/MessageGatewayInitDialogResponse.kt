/*
 * Deserializable reply to starting a dialog, whose chat config and dialog each fall back to null
 * when the JSON omits them.
 */
package com.sysavik.delivery.courier.chat.messages.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MessageGatewayInitDialogResponse(
    val config: MessageGatewayChatConfig? = null,
    val dialog: MessageGatewayDialogConfig? = null
)
