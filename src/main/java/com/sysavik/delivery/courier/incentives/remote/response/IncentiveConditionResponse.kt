/*
 * Holds one incentive condition decoded from JSON: its name, plus a state read from the key
 * status.
 */
package com.sysavik.delivery.courier.incentives.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IncentiveConditionResponse(
    val name: String,
    @SerialName("status")
    val state: String
)
