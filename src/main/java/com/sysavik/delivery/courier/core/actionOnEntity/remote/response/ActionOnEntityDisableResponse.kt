/*
 * Holds a disable payload; its required text and button label are read from the disable_cause and
 * disable_button keys.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ActionOnEntityDisableResponse(
    @SerialName("disable_cause") val message: String,
    @SerialName("disable_button") val buttonLabel: String,
)
