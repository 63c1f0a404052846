/*
 * Top-level serializable wrapper whose single push field holds the PushData.
 */
package com.sysavik.delivery.courier.chat.sse.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PushEventDto(
    val push: PushData
)
