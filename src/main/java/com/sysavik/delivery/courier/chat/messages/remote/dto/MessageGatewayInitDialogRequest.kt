/*
 * Request body for opening a dialog, which needs a welcome message code and takes an optional
 * order_id that defaults to null.
 */
package com.sysavik.delivery.courier.chat.messages.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class MessageGatewayInitDialogRequest(
    @SerialName("welcome_message_code")
    val welcomeMessageCode: MessageGatewayWelcomeMessageCode,

    @SerialName("order_id")
    val orderId: String? = null
)
