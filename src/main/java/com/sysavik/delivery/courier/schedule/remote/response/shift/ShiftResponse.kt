/*
 * Holds one courier shift decoded from JSON by kotlinx.serialization, mapping snake_case keys and
 * parsing both times with FullDateTimeSSSZoneSerializer into nullable Date values.
 */
package com.sysavik.delivery.courier.schedule.remote.response.shift

import com.sysavik.delivery.courier.core.serializer.FullDateTimeSSSZoneSerializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only movement_type, remaining and surge_factor have defaults, so those keys may be absent from
 * the JSON, while the other properties have no default to fall back on.
 */
@Serializable
data class ShiftResponse(
    val id: Long,
    @Serializable(with = FullDateTimeSSSZoneSerializer::class)
    @SerialName("start_time")
    val startTime: Date?,
    @Serializable(with = FullDateTimeSSSZoneSerializer::class)
    @SerialName("finish_time")
    val finishTime: Date?,
    val status: String,
    val expired: Boolean,
    val shop: ShiftShopResponse?,
    @SerialName("movement_type")
    val movementType: String? = null,
    val remaining: Long? = null,
    @SerialName("surge_factor")
    val surge: String? = null,
)
