/*
 * Holds a route's billing breakdown, decoded from JSON with kotlinx.serialization.
 */
package com.sysavik.delivery.courier.billing.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BillingRouteDetailsResponse(
    @SerialName("other_incomes")
    val other: List<BillingRouteOtherTransactionResponse>,
    val waypoints: List<BillingRouteWaypointResponse>
)
