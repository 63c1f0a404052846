/*
 * Pairs an event's type string with its payload, which are read from the JSON keys "type" and
 * "data".
 */
package com.sysavik.delivery.courier.chat.sse.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EventData(
	@SerialName("type")
	val type: String,
	@SerialName("data")
	val data: EventDataContentDto,
)
