/*
 * Serializable pairing of a channel name string with its PubData publication.
 */
package com.sysavik.delivery.courier.chat.sse.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PushData(
    val channel: String,
    val pub: PubData
)
