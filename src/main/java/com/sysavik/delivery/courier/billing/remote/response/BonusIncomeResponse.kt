/*
 * Decodes one bonus income entry; only title is required, and other absent fields become null.
 */
package com.sysavik.delivery.courier.billing.remote.response

import com.sysavik.delivery.courier.core.serializer.FullDateTimeSSZoneSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.Date

/**
 * The JSON key assigned_date maps to dateTime through FullDateTimeSSZoneSerializer.
 */
@Serializable
data class BonusIncomeResponse(
    val title: String,
    val description: String? = null,
    @Serializable(FullDateTimeSSZoneSerializer::class)
    @SerialName("assigned_date") val dateTime: Date? = null,
    val amount: Int? = null
)
