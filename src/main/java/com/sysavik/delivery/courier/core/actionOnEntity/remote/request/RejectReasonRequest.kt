package com.sysavik.delivery.courier.core.actionOnEntity.remote.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The reason chosen for a reject, with the courier's optional comment.
 */
@Serializable
data class RejectReasonRequest(
    @SerialName("decline_reason_code")
    val code: String,
    @SerialName("decline_reason_comment")
    val comment: String? = null,
)
