/*
 * Describes one incentive as decoded by kotlinx.serialization from a remote payload, with its
 * target, bonus text, period bounds and optional labels.
 */
package com.sysavik.delivery.courier.incentives.remote.response

import com.sysavik.delivery.courier.core.communications.remote.response.LabelResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IncentiveResponse(
    val id: Long,
    @SerialName("status") val state: String,
    val target: IncentiveTargetResponse,
    val bonus: String,
    @SerialName("period_start") val startDate: String,
    @SerialName("period_end") val endDate: String,
    @SerialName("missed_bonus") val missedBonus: String? = null,
    @SerialName("status_description") val statusDescription: String? = null,
    @SerialName("content_src") val contentSrc: String? = null,
    val labels: List<LabelResponse>? = null,
)
