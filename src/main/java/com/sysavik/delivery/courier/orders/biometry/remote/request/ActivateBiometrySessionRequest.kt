/*
 * Serializable request body whose biometry session id is sent in JSON under the key "session_id".
 */
package com.sysavik.delivery.courier.orders.biometry.remote.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ActivateBiometrySessionRequest(
    @SerialName("session_id") val sessionId: String
)
