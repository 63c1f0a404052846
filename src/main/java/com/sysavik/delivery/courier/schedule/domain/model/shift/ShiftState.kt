package com.sysavik.delivery.courier.schedule.domain.model.shift

import kotlinx.serialization.Serializable

/**
 * State of the active shift (mapped from ShiftStateResponse); UNKNOWN for a state the app does not know.
 */
@Serializable
enum class ShiftState {
    ON_SHIFT,
    PAUSE_PLANNING,
    PAUSE_WAITING_DELIVERY,
    PAUSED,
    FINISHING,
    FINISHED,
    UNKNOWN;

    /** The courier works the shift: on shift, or with a pause only planned. */
    fun isOnShift(): Boolean = this == ON_SHIFT || this == PAUSE_PLANNING
}
