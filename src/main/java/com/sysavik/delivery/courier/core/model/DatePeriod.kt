/*
 * Serializable date range whose ends default to null and go through FullDateTimeSSZoneSerializer;
 * isNotNull is true only when both ends are set and does not compare them.
 */
package com.sysavik.delivery.courier.core.model

import com.sysavik.delivery.courier.core.serializer.FullDateTimeSSZoneSerializer
import kotlinx.serialization.Serializable
import java.util.Date

@Serializable
data class DatePeriod (
    @Serializable(with = FullDateTimeSSZoneSerializer::class)
    val startDate: Date? = null,
    @Serializable(with = FullDateTimeSSZoneSerializer::class)
    val endDate: Date? = null
) {
    val isNotNull get() = startDate != null && endDate != null
}
