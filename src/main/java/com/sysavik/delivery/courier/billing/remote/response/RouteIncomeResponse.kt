/*
 * Decodes one route's income record from snake_case JSON, parsing the end time with a custom date
 * serializer.
 */
package com.sysavik.delivery.courier.billing.remote.response

import com.sysavik.delivery.courier.core.serializer.FullDateTimeSSZoneSerializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only amount and is_surge may be missing from the JSON, decoding to null and false; the other
 * three properties have no defaults.
 */
@Serializable
data class RouteIncomeResponse(
    @SerialName("route_id")
    val id: Long,
    @SerialName("orders_quantity")
    val ordersQuantity: Int,
    @SerialName("end_datetime")
    @Serializable(with = FullDateTimeSSZoneSerializer::class)
    val endDateTime: Date?,
    val amount: Int? = null,
    @SerialName("is_surge")
    val isSurge: Boolean = false
)
