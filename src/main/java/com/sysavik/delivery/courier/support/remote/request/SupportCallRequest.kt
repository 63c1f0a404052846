/*
 * Defines the JSON body for a support call request, which sends a delivery identifier.
 */
package com.sysavik.delivery.courier.support.remote.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SupportCallRequest(
    @SerialName("delivery_id") val deliveryId: Long,
)
