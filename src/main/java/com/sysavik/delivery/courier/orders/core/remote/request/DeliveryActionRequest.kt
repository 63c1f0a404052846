/*
 * Serializable request body with optional decline reason, decline comment and confirmation code,
 * sent under snake_case JSON names.
 */
package com.sysavik.delivery.courier.orders.core.remote.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeliveryActionRequest(
    @SerialName("decline_reason_code")
    val reasonCode: String? = null,
    @SerialName("decline_reason_comment")
    val reasonComment: String? = null,
    @SerialName("confirmation_code")
    val confirmationCode: String? = null
)
