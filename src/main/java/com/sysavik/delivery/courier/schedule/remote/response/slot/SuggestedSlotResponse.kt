/*
 * Holds one suggested schedule slot decoded with kotlinx.serialization, mapping snake_case JSON
 * keys to properties and reading both time bounds through a custom date serializer.
 */
package com.sysavik.delivery.courier.schedule.remote.response.slot

import com.sysavik.delivery.courier.core.serializer.FullDateTimeSSZoneSerializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if area_id, movement_type or is_exact is missing, since they have no defaults;
 * absent times, duration or minimal payment become null.
 */
@Serializable
data class SuggestedSlotResponse(

    @SerialName("start_time")
    @Serializable(with = FullDateTimeSSZoneSerializer::class)
    val startTime: Date? = null,

    @SerialName("end_time")
    @Serializable(with = FullDateTimeSSZoneSerializer::class)
    val endTime: Date? = null,

    @SerialName("area_id")
    val areaId: Long,

    @SerialName("movement_type")
    val movementType: String,

    @SerialName("is_exact")
    val isExact: Boolean,

    @SerialName("duration_sec")
    val durationSec: Int? = null,

    @SerialName("minimal_payment")
    val minimalPayment: String? = null,
)
