/*
 * Serializable publication pairing an EventData payload with a nullable integer offset.
 */
package com.sysavik.delivery.courier.chat.sse.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PubData(
    val data: EventData,
    val offset: Int?,
)
