package com.sysavik.delivery.courier.core.actionOnEntity.remote.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body of `POST shift/{id}/do`: the action code, the reject reason when the action is a reject,
 * the new duration when the action prolongs the shift.
 */
@Serializable
data class ActionOnEntityRequest(
    @SerialName("code")
    val actionCode: String,
    val reason: RejectReasonRequest? = null,
    @SerialName("new_duration_sec")
    val newDurationSec: Int? = null,
)
