/*
 * Serializable response holding a user's full name, read from the JSON key full_name.
 */
package com.sysavik.delivery.courier.chat.messages.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessageGatewayUserFullNameResponse(
    @SerialName("full_name")
    val fullName: String
)
