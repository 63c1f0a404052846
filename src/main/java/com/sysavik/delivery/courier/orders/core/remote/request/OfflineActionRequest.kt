/*
 * Serializable body that carries a latitude and longitude plus a since_prev_action count.
 */
package com.sysavik.delivery.courier.orders.core.remote.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class OfflineActionRequest(
    val latitude: Double,
    val longitude: Double,

    @SerialName("since_prev_action")
    val sincePrevActionSec: Long
)
