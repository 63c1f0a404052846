/*
 * Holds one billing transaction for a delivery as decoded from JSON by kotlinx.serialization,
 * mapping snake_case keys onto its properties.
 */
package com.sysavik.delivery.courier.billing.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent is_surge or is_paid_waiting keys decode as false; the date stays an unparsed string.
 */
@Serializable
data class BillingRouteTransactionResponse(
    val amount: Int,
    @SerialName(value = "delivery_id")
    val deliveryId: String,
    @SerialName(value = "transaction_date")
    val date: String,
    @SerialName(value = "transaction_description")
    val description: String,
    @SerialName(value = "is_surge")
    val isSurge: Boolean = false,
    @SerialName(value = "is_paid_waiting")
    val isPay: Boolean = false,
)
