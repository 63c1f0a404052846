/*
 * Serializable model of a billing shift: an id plus optional start and finish times converted by
 * FullDateTimeSSZoneSerializer.
 */
package com.sysavik.delivery.courier.billing.remote.response

import com.sysavik.delivery.courier.core.serializer.FullDateTimeSSZoneSerializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only movement_type has a default; a missing key leaves it null.
 */
@Serializable
data class BillingShiftResponse(
    @SerialName("id") val id: Long,
    @SerialName("start_time")
    @Serializable(FullDateTimeSSZoneSerializer::class) val startTime: Date?,
    @SerialName("finish_time")
    @Serializable(FullDateTimeSSZoneSerializer::class) val finishTime: Date?,
    @SerialName("movement_type") val movementType: String? = null,
)
