/*
 * Carries one incentive target's progress, decoded from JSON by kotlinx.serialization.
 */
package com.sysavik.delivery.courier.incentives.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps snake_case keys; each Int amount carries its own unit string.
 */
@Serializable
data class IncentiveTargetResponse(
    @SerialName("target_amount")
    val targetAmount: Int,
    @SerialName("current_amount")
    val currentAmount: Int,
    @SerialName("target_amount_unit")
    val targetAmountUnit: String,
    @SerialName("current_amount_unit")
    val currentAmountUnit: String
)
