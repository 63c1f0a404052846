/*
 * Decodes one area entry with kotlinx.serialization; @SerialName maps the snake_case JSON keys to
 * these properties.
 */
package com.sysavik.delivery.courier.schedule.remote.response.areas

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is non-null with no default, so a missing key fails decoding.
 */
@Serializable
data class AreaWithPlanningAvailabilityResponse(
    @SerialName("id")
    val id: Long,
    @SerialName("planning_available")
    val planingAvailable: Boolean,
    @SerialName("slot_count")
    val slotCount: Int,
)
