/*
 * Mirrors the JSON nesting of a disconnect push (push, then disconnect, then code and reason),
 * with one serializable class for each level.
 */
package com.sysavik.delivery.courier.chat.sse.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class DisconnectEventDto(
	@SerialName("push")
	val push: DisconnectPush,
) {

	@Serializable
	data class DisconnectPush(
		@SerialName("disconnect")
		val disconnect: DisconnectData,
	) {

		/**
		 * Neither field has a default, so decoding fails when a payload lacks code or reason.
		 */
		@Serializable
		data class DisconnectData(
			@SerialName("code")
			val code: Int,
			@SerialName("reason")
			val reason: String,
		)
	}
}
