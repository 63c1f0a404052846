/*
 * Wraps one nested transaction object from a route's other-income entries.
 */
package com.sysavik.delivery.courier.billing.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class BillingRouteOtherTransactionResponse(
    val transaction: BillingRouteTransactionResponse
)
