/*
 * Serializable request body that sends a list of incentive IDs under the JSON key incentive_ids.
 */
package com.sysavik.delivery.courier.incentives.remote.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IncentivesViewedRequest(
    @SerialName("incentive_ids")
    val ids: List<Long>
)
