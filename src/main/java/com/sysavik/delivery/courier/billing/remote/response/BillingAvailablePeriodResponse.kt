/*
 * Decodes the available billing period: max_days is required, while from and till are nullable
 * dates parsed with FullDateTimeSSZoneSerializer, so either bound may be absent.
 */
package com.sysavik.delivery.courier.billing.remote.response

import com.sysavik.delivery.courier.core.serializer.FullDateTimeSSZoneSerializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BillingAvailablePeriodResponse(
    @SerialName("max_days") val maxDays: Int,
    @Serializable(with = FullDateTimeSSZoneSerializer::class) val from: Date?,
    @Serializable(with = FullDateTimeSSZoneSerializer::class) val till: Date?
)
