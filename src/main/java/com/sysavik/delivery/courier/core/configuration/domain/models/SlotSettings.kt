/*
 * Holds an optional time window for slot subscription; both bounds default to null and are read
 * and written through HoursSerializer.
 */
package com.sysavik.delivery.courier.core.configuration.domain.models

import com.sysavik.delivery.courier.core.serializer.HoursSerializer
import java.util.Date
import kotlinx.serialization.Serializable

@Serializable
data class SlotSettings(
    @Serializable(HoursSerializer::class)
    val subscriptionStartFrom: Date? = null,
    @Serializable(HoursSerializer::class)
    val subscriptionEndTill: Date? = null
)
