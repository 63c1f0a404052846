/*
 * Serializable payload pairing an integer id with a map of string keys to string values.
 */
package com.sysavik.delivery.courier.chat.sse.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubscribeData(
    @SerialName("subscribe")
    val subscribe: Map<String, String>,
    @SerialName("id")
    val id: Int
)
