/*
 * Serializable slot-group record that maps snake_case JSON keys onto camelCase properties; the
 * minimal payment stays a raw string, and it and both times may be absent, defaulting to null.
 */
package com.sysavik.delivery.courier.schedule.remote.response.slot

import com.sysavik.delivery.courier.core.serializer.FullDateTimeSSZoneSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.Date

/**
 * Both times are read through FullDateTimeSSZoneSerializer, since kotlinx.serialization has no
 * built-in serializer for java.util.Date.
 */
@Serializable
data class MarketSlotsResponse(
    @SerialName("group_id") val groupId: String,
    @SerialName("movement_type") val movementType: String,
    @SerialName("minimal_payment") val minimalPayment: String? = null,
    @SerialName("start_time")
    @Serializable(FullDateTimeSSZoneSerializer::class)
    val startTime: Date? = null,
    @SerialName("end_time")
    @Serializable(FullDateTimeSSZoneSerializer::class)
    val endTime: Date? = null,
)
