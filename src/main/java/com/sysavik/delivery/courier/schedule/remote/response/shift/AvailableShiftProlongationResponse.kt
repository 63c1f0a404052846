/*
 * Carries a decoded list of suggested slots for prolonging a shift, plus an optional empty-list
 * message and optional notices.
 */
package com.sysavik.delivery.courier.schedule.remote.response.shift

import com.sysavik.delivery.courier.core.communications.remote.response.NoticeResponse
import com.sysavik.delivery.courier.schedule.remote.response.slot.SuggestedSlotResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if "slots" is absent, since it has no default; missing "empty_message" or
 * "notice" keys become null.
 */
@Serializable
internal data class AvailableShiftProlongationResponse(
        val slots: List<SuggestedSlotResponse>,
        @SerialName("empty_message")
        val emptyMessage: String? = null,
        @SerialName("notice")
        val notices: List<NoticeResponse>? = null

)
