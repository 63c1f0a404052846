/*
 * Screen model for a suggested slot, carrying two duration texts: durationString from start and
 * end, and timeString from durationSec.
 */
package com.sysavik.delivery.courier.schedule.ui.core.model

import com.sysavik.delivery.courier.core.user.domain.models.MovementType

import java.util.Date

/**
 * timeString drops leftover seconds: durationSec 23400 is 390 minutes, giving "6 ч 30 мин", while
 * 21600 gives "6 ч".
 */
data class SuggestedSlotUi(
    val startTime: Date,
    val endTime: Date,
    val durationString: String,
    val durationSec: Int,
    val areaId: Long,
    val movementType: MovementType,
    val isExact: Boolean,
    val minimalPayment: String?,
) {
    /** The slot's length from durationSec, e.g. "6 ч" or "6 ч 30 мин". */
    val timeString: String
        get() = (durationSec / 60).let { min -> if (min % 60 == 0) "${min / 60} ч" else "${min / 60} ч ${min % 60} мин" }
}
