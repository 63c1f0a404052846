/*
 * Holds decoded suggested slots and optional notices from the JSON key notice.
 */
package com.sysavik.delivery.courier.schedule.remote.response.slot

import com.sysavik.delivery.courier.core.communications.remote.response.NoticeResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing slots key fails decoding, while missing notices decode as null.
 */
@Serializable
internal data class SuggestedSlotListResponse(
    val slots: List<SuggestedSlotResponse>,
    @SerialName("notice")
    val notices: List<NoticeResponse>? = null,
)
