/*
 * Serializable settings for market-slot subscriptions: an on/off flag plus optional area, weekday
 * and time-of-day filters.
 */
package com.sysavik.delivery.courier.schedule.remote.dto.subscriptions

import com.sysavik.delivery.courier.core.serializer.HoursSerializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name market_slot identifies this subtype when polymorphic SubscriptionDto data is
 * encoded or decoded.
 */
@Serializable
@SerialName("market_slot")
data class SlotSubscriptionDto(
    val enabled: Boolean,
    @SerialName("area_ids")
    val areaIds: List<Long>? = null,
    @SerialName("weekdays")
    val weekdays: List<Int>? = null,
    @SerialName("start_from")
    @Serializable(HoursSerializer::class)
    val startFrom: Date? = null,
    @SerialName("end_till")
    @Serializable(HoursSerializer::class)
    val endTill: Date? = null
) : SubscriptionDto()
