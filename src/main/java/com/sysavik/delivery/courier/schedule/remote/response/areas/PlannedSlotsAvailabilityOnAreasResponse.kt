/*
 * Decodes a JSON object whose areas array lists each area's id, planning flag and slot count as
 * AreaWithPlanningAvailabilityResponse.
 */
package com.sysavik.delivery.courier.schedule.remote.response.areas

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlannedSlotsAvailabilityOnAreasResponse(
    @SerialName("areas")
    val areas: List<AreaWithPlanningAvailabilityResponse>,
)
