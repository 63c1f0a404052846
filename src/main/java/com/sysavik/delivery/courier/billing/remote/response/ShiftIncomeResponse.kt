/*
 * Holds one shift's income as decoded from JSON by kotlinx.serialization.
 */
package com.sysavik.delivery.courier.billing.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only shift and completed are required; missing keys leave the other fields null.
 */
@Serializable
data class ShiftIncomeResponse(
    val shift: BillingShiftResponse,
    val completed: Boolean,
    @SerialName("orders_quantity") val ordersQuantity: Int? = null,
    val amount: Int? = null,
    @SerialName("route_summaries") val routes: List<RouteIncomeResponse>? = null,
    @SerialName("minimal_bonus") val minimalBonus: MinimalBonusResponse? = null,
)
