/*
 * Request body for accepting an available slot, with fields mapped to snake_case JSON keys.
 */
package com.sysavik.delivery.courier.schedule.remote.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Times and movement type are plain strings, so their format is not checked before sending.
 */
@Serializable
data class AcceptAvailableSlotRequest(
    @SerialName("start_time")
    val startTime: String,
    @SerialName("end_time")
    val endTime: String,
    @SerialName("start_point_id")
    val startPointId: Long,
    @SerialName("movement_type")
    val movementType: String,
    @SerialName("is_exact")
    val isExact: Boolean,
)
