/*
 * Serializable model of one billing route stop: its point type and the transactions booked there.
 */
package com.sysavik.delivery.courier.billing.remote.response

import com.sysavik.delivery.courier.core.route.remote.response.WaypointTypeResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An absent point_format key decodes to null.
 */
@Serializable
data class BillingRouteWaypointResponse(
    @SerialName("point_type") val pointType: WaypointTypeResponse,
    @SerialName("transactions") val transactions: List<BillingRouteTransactionResponse>,
    @SerialName("point_format") val pointFormat: String? = null,
)
