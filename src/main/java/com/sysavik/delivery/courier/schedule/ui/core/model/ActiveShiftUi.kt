package com.sysavik.delivery.courier.schedule.ui.core.model

import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import com.sysavik.delivery.courier.schedule.domain.model.shift.ShiftState

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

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
) {
    /** The shift's day as the prolongation sheet shows it, e.g. "16 декабря"; empty without a start. */
    val dateString: String
        get() = startDateTime?.let { SimpleDateFormat("d MMMM", Locale.getDefault()).format(it) }.orEmpty()

    /** The shift's hours, "10:00 - 14:00". */
    val timeString: String?
        get() = duration
}
