/*
 * Converts the server's active-shift response into the domain ActiveShift. The status goes through
 * a fixed lookup table, the pause block becomes a countdown timer plus a usage counter, and the
 * movement type is resolved through MovementType.map. The remaining fields are copied unchanged.
 */
package com.sysavik.delivery.courier.schedule.data.mapper

import com.sysavik.delivery.courier.core.model.Counter
import com.sysavik.delivery.courier.core.timers.domain.model.Timer
import com.sysavik.delivery.courier.core.timers.domain.model.TimerDirection
import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import com.sysavik.delivery.courier.schedule.domain.model.shift.ActiveShift
import com.sysavik.delivery.courier.schedule.domain.model.shift.ShiftPause
import com.sysavik.delivery.courier.schedule.domain.model.shift.ShiftState
import com.sysavik.delivery.courier.schedule.remote.response.shift.ActiveShiftResponse
import com.sysavik.delivery.courier.schedule.remote.response.shift.ShiftStateResponse

class ActiveShiftMapper : (ActiveShiftResponse) -> ActiveShift {

    override fun invoke(response: ActiveShiftResponse): ActiveShift = with(response) {
        ActiveShift(
            id = id,
            state = shiftStateMapper[status] ?: ShiftState.UNKNOWN,
            availablePause = if(availablePause?.totalNumber != 0) {
                // Elapsed time is total minus remaining: a totalDuration of 600 with a
                // remainingDuration of 150 gives an elapsed of 450, counting down.
                availablePause?.let { pause ->
                    ShiftPause(
                        timer = Timer(
                            duration = pause.timer.totalDuration,
                            elapsed = pause.timer.totalDuration - pause.timer.remainingDuration,
                            direction = TimerDirection.DOWN,
                        ),
                        counter = Counter(
                            total = pause.totalNumber,
                            remaining = pause.remainingNumber,
                        ),
                        disabledCause = pause.disabledCause,
                    )
                }
            } else {
                null
            },
            movementType = movementType.let(MovementType.map::get),
            surge = surge,
            minimalPayment = minimalPayment,
            startDateTime = startTime,
            endDateTime = finishTime,
        )
    }

    /**
     * Any status absent from this table falls back to UNKNOWN in invoke.
     */
    private val shiftStateMapper = mapOf(
        ShiftStateResponse.ON_SHIFT to ShiftState.ON_SHIFT,
        ShiftStateResponse.PAUSE_PLANNING to ShiftState.PAUSE_PLANNING,
        ShiftStateResponse.PAUSE_WAITING_DELIVERY to ShiftState.PAUSE_WAITING_DELIVERY,
        ShiftStateResponse.PAUSED to ShiftState.PAUSED,
        ShiftStateResponse.FINISHING to ShiftState.FINISHING,
        ShiftStateResponse.FINISHED to ShiftState.FINISHED,
    )
}
