/*
 * Wire form of a message attachment; size arrives as a JSON string under the key size.
 */
package com.sysavik.delivery.courier.chat.messages.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessageGatewayAttachment(

    val category: String,

    val id: String,

    val name: String,

    @SerialName("size")
    val propertySize: String
)
