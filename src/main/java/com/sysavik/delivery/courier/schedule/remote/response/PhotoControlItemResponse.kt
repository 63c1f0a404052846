/*
 * Serializable response item that reads a type and a validation status; validationError falls back
 * to null when the JSON omits it.
 */
package com.sysavik.delivery.courier.schedule.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PhotoControlItemResponse(
    val type: String,
    @SerialName("validation_status") val validationStatus: String,
    @SerialName("validation_error") val validationError: String? = null,
)
