package com.sysavik.delivery.courier.chat.sse.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * {
 *     "csat_request_id": "<csat_request_id>",
 *     "type": "<type>",
 *     "external_id": "<external_id>"
 * }
 */

@Serializable
data class CsatRequestDto(
    @SerialName("csat_request_id")
    val csatRequestId: String,
    val type: String,
    @SerialName("external_id")
    val externalId: String
)
