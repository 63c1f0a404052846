/*
 * Decodes a route's billing amount, which is null when the JSON omits it.
 */
package com.sysavik.delivery.courier.billing.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class BillingRouteResponse(
    val amount: Int? = null,
)
