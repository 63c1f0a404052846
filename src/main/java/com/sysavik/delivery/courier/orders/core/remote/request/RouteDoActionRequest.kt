/*
 * Serializable request body for a route action: a required code plus an optional delivery id,
 * delivery action or offline action, each defaulting to null when not given.
 */
package com.sysavik.delivery.courier.orders.core.remote.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RouteDoActionRequest(
    val code: String,
    @SerialName("delivery_id") val deliveryId: Long? = null,
    @SerialName("delivery_action") val deliveryAction: DeliveryActionRequest? = null,
    @SerialName("offline_action") val offlineAction: OfflineActionRequest? = null,
)
