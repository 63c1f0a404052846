/*
 * Data for a proposed slot; durationSec is stored apart from startTime and endTime, and nothing
 * here checks that they agree.
 */
package com.sysavik.delivery.courier.schedule.domain.model.slot

import com.sysavik.delivery.courier.core.user.domain.models.MovementType

import java.util.Date

data class SuggestedSlot(
    val startTime: Date,
    val endTime: Date,
    val durationSec: Int,
    val areaId: Long,
    val movementType: MovementType,
    val isExact: Boolean,
    val minimalPayment: String?
)
