/*
 * Holds a confirmation payload decoded with kotlinx.serialization; several JSON keys map to
 * differently named properties, such as "label" to title.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if message or button_label is missing, while the other fields become null when
 * absent.
 */
@Serializable
data class ActionOnEntityConfirmationResponse(
    val message: String,
    @SerialName("label") val title: String? = null,
    @SerialName("button_label") val buttonLabel: String,
    @SerialName("cancel_button") val cancelButton: String? = null,
    @SerialName("device_ble_id") val deviseBleId: String? = null,
    @SerialName("session_ids") val sessionIds: List<String>? = null,
)
