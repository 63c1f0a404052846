/*
 * Holds incentive counts decoded from JSON: a total, and notViewed read from the key not_viewed.
 */
package com.sysavik.delivery.courier.incentives.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IncentiveCountResponse(
    val total: Int,
    @SerialName("not_viewed")
    val notViewed: Int
)
