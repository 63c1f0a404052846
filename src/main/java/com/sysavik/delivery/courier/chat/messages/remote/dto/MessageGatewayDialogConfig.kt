/*
 * Holds the dialog session identifier, read from and written to the session_id JSON key.
 */
package com.sysavik.delivery.courier.chat.messages.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessageGatewayDialogConfig(
    @SerialName("session_id")
    val sessionId: String
)
