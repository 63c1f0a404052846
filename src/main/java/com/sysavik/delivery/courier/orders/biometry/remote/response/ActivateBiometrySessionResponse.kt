/*
 * Serializable activation reply that reads the replacement session id from the JSON key
 * "new_session_id".
 */
package com.sysavik.delivery.courier.orders.biometry.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ActivateBiometrySessionResponse(
    @SerialName("new_session_id") val newSessionId: String
)
