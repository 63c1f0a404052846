/*
 * Serializable event carrying a long id and a map of string keys to values of any type.
 */
package com.sysavik.delivery.courier.chat.sse.remote.dto

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubscribeEventDto(
    @SerialName("id")
    val id: Long,
    @SerialName("subscribe")
    val subscribe: Map<String, @Contextual Any> = emptyMap(),
)
