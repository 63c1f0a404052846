/*
 * Turns a domain Timer into a TimerUi by picking one display state and copying the title. Because
 * the object is itself a function, it can be passed wherever a (Timer) -> TimerUi is expected.
 */
package com.sysavik.delivery.courier.core.timers.ui.mapper

import com.sysavik.delivery.courier.core.timers.domain.model.Timer
import com.sysavik.delivery.courier.core.timers.domain.model.TimerDirection
import com.sysavik.delivery.courier.core.timers.ui.model.TimerStateUi
import com.sysavik.delivery.courier.core.timers.ui.model.TimerUi

object TimerUiMapper : (Timer) -> TimerUi {
    override fun invoke(timer: Timer): TimerUi {
        // Being disabled takes priority over direction, so a disabled UP timer shows DISABLED. Any
        // direction other than UP counts down.
        val state = when {
            !timer.enabled                    -> TimerStateUi.DISABLED
            timer.direction == TimerDirection.UP -> TimerStateUi.COUNT_UP
            else                              -> TimerStateUi.COUNT_DOWN
        }
        return TimerUi(
            state = state,
            title = timer.title
        )
    }
}
