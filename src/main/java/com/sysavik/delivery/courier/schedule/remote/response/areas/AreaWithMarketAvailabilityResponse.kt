/*
 * Decodes an area id with its slot count, which is read from the JSON key "slot_amount" rather
 * than the property name.
 */
package com.sysavik.delivery.courier.schedule.remote.response.areas

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AreaWithMarketAvailabilityResponse(
    val id: Long,
    @SerialName(SLOT_COUNT) val slotCount: Int
)

private const val SLOT_COUNT = "slot_amount"
