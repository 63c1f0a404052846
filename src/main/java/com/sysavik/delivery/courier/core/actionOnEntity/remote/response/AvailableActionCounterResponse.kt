/*
 * Counter pair where total is required and an absent left decodes as 0.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class AvailableActionCounterResponse(
    val total: Int,
    val left: Int = 0
)
