/*
 * Holds the slot subscription window bounds decoded from a serialized response.
 */
package com.sysavik.delivery.courier.core.configuration.remote.response

import com.sysavik.delivery.courier.core.serializer.HoursSerializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both bounds are converted to Date by HoursSerializer, and a missing key leaves that bound null.
 */
@Serializable
data class SlotSettingsResponse(
    @SerialName("subscription_start_from")
    @Serializable(with = HoursSerializer::class)
    val subscriptionStartFrom: Date? = null,
    @SerialName("subscription_end_till")
    @Serializable(with = HoursSerializer::class)
    val subscriptionEndTill: Date? = null
)
