/*
 * Decodes a shift from a JSON response with kotlinx.serialization, mapping its snake_case keys
 * onto Kotlin properties.
 */
package com.sysavik.delivery.courier.schedule.remote.response.shift

import com.sysavik.delivery.courier.core.serializer.FullDateTimeSSSZoneSerializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id, status and duration must be present; every other key may be absent and then decodes to
 * null, and both timestamps are parsed through FullDateTimeSSSZoneSerializer.
 */
@Serializable
data class ActiveShiftResponse(
    @SerialName("id") val id: Long,
    @SerialName("status") val status: ShiftStateResponse,
    @SerialName("duration") val duration: Int,
    @SerialName("available_pause") val availablePause: PauseResponse? = null,
    @SerialName("movement_type") val movementType: String? = null,
    @SerialName("surge_factor") val surge: String? = null,
    @SerialName("minimal_payment") val minimalPayment: String? = null,
    @SerialName("start_time") @Serializable(FullDateTimeSSSZoneSerializer::class) val startTime: Date? = null,
    @SerialName("finish_time") @Serializable(FullDateTimeSSSZoneSerializer::class) val finishTime: Date? = null
)
