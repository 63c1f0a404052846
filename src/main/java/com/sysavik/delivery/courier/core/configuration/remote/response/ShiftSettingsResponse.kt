/*
 * Holds shift settings decoded from a serialized response.
 */
package com.sysavik.delivery.courier.core.configuration.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * max_time_before_start has no default, so decoding fails when the key is missing.
 */
@Serializable
data class ShiftSettingsResponse(
    @SerialName("max_time_before_start") val maxTimeBeforeStart: Int
)
