/*
 * Screen model for a shift pause filled by ActiveShiftUiMapper: timerCounter is timer length and
 * time left, counter is total and remaining pauses.
 */
package com.sysavik.delivery.courier.schedule.ui.core.model

import com.sysavik.delivery.courier.core.commonUiModel.model.CounterUi
import com.sysavik.delivery.courier.core.timers.ui.model.TimerUi

data class ShiftPauseUi(
    val timer: TimerUi,
    val timerCounter: CounterUi,
    val counter: CounterUi,
    val disabledCause: String?,
)
