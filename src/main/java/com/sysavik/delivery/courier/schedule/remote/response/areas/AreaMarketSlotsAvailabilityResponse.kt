/*
 * Serializable wrapper around one required areas list, which has no default value.
 */
package com.sysavik.delivery.courier.schedule.remote.response.areas

import kotlinx.serialization.Serializable

@Serializable
data class AreaMarketSlotsAvailabilityResponse(
    val areas: List<AreaWithMarketAvailabilityResponse>
)
