/*
 * Data holder for one slot group with fixed start and end times, a MovementType and an optional
 * minimalPayment string.
 */
package com.sysavik.delivery.courier.schedule.domain.model.slot

import com.sysavik.delivery.courier.core.user.domain.models.MovementType

import java.util.Date

data class MarketSlots(
    val groupId: String,
    val startTime: Date,
    val endTime: Date,
    val movementType: MovementType,
    val minimalPayment: String?
)
