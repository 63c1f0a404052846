/*
 * Wraps the incentives list decoded from a JSON object's incentives key.
 */
package com.sysavik.delivery.courier.incentives.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class IncentivesResponse(
    val incentives: List<IncentiveResponse>,
)
