/*
 * Holds decoded market slots and optional notices from the JSON key notice.
 */
package com.sysavik.delivery.courier.schedule.remote.response.slot

import com.sysavik.delivery.courier.core.communications.remote.response.NoticeResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A reply without slots fails to decode, while absent notices become null.
 */
@Serializable
internal data class SlotsByAreaResponse(
    val slots: List<MarketSlotsResponse>,
    @SerialName("notice")
    val notices: List<NoticeResponse>? = null,
)
