package com.sysavik.delivery.courier.schedule.ui.core.model

import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import com.sysavik.delivery.courier.schedule.domain.model.shift.ShiftState

import java.util.Date

/**
 * Only id and state are always present; the other fields may be null.
 */
data class ActiveShiftUi(
    val id: Long,
    val state: ShiftState,
    val availablePause: ShiftPauseUi?,
    val startDateTime: Date?,
    val endDateTime: Date?,
    val duration: String?,
    val movementType: MovementType?,
    val surge: String?,
    val minimalPayment: String?,
)
