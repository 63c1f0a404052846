/*
 * Describes the nested JSON of a server-sent error event for kotlinx.serialization: a push with a
 * channel and publication, whose "data" object holds a type and a further "data" object with
 * "error" text and a numeric code.
 */
package com.sysavik.delivery.courier.chat.sse.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ErrorEventDto(
    val push: ErrorPushDto
) {
    @Serializable
    internal data class ErrorPushDto(
        val channel: String,
        val pub: ErrorPubDto
    ) {
        /**
         * Two levels use the JSON key "data" under other property names, so renaming those
         * properties does not change decoding.
         */
        @Serializable
        internal data class ErrorPubDto(
            @SerialName("data")
            val content: ErrorContentDto,
            val offset: Int
        ) {
            @Serializable
            internal data class ErrorContentDto(
                val type: String,
                @SerialName("data")
                val details: ErrorDetailsDto
            ) {
                @Serializable
                internal data class ErrorDetailsDto(
                    @SerialName("error")
                    val description: String,
                    val code: Int
                )
            }
        }
    }
}
