/*
 * Turns a domain ActiveShift into the ActiveShiftUi screen model, copying most fields unchanged
 * and adding a formatted duration text. The pause part is built only when the shift offers one, so
 * a shift without a pause yields a null availablePause.
 */
package com.sysavik.delivery.courier.schedule.ui.core.mapper

import com.sysavik.delivery.courier.core.commonUiModel.model.CounterUi
import com.sysavik.delivery.courier.core.extensions.durationFormat
import com.sysavik.delivery.courier.core.timers.ui.mapper.TimerUiMapper
import com.sysavik.delivery.courier.schedule.domain.model.shift.ActiveShift
import com.sysavik.delivery.courier.schedule.ui.core.model.ActiveShiftUi
import com.sysavik.delivery.courier.schedule.ui.core.model.ShiftPauseUi

class ActiveShiftUiMapper : (ActiveShift) -> ActiveShiftUi {

    override fun invoke(shift: ActiveShift): ActiveShiftUi {
        // timerCounter pairs the timer's full length with the time left, e.g. duration 600 and
        // elapsed 150 give CounterUi(600, 450).
        val pause = shift.availablePause?.run {
            ShiftPauseUi(
                timer = TimerUiMapper.invoke(timer),
                timerCounter = CounterUi(timer.duration, timer.duration - timer.elapsed),
                counter = CounterUi(counter.total, counter.remaining),
                disabledCause = disabledCause
            )
        }
        // duration comes from the same start and end that are copied, so the text matches the
        // dates shown.
        return ActiveShiftUi(
            id = shift.id,
            state = shift.state,
            availablePause = pause,
            startDateTime = shift.startDateTime,
            endDateTime = shift.endDateTime,
            duration = durationFormat(shift.startDateTime, shift.endDateTime),
            movementType = shift.movementType,
            surge = shift.surge,
            minimalPayment = shift.minimalPayment,
        )
    }
}
