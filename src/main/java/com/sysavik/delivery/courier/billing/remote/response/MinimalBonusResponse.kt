/*
 * Decodes a bonus payload carrying only an amount, null when absent.
 */
package com.sysavik.delivery.courier.billing.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class MinimalBonusResponse(
    val amount: Int? = null
)
