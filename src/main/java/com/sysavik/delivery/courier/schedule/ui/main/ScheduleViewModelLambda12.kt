/*
 * Implements a one-argument function whose branch is chosen by classId: 0 expects a SlotRejected
 * event and forwards it to handleSlotRejected inside ScheduleViewModel.intent, and any other value
 * runs the shift update through TakeShiftViewModel.intent, ignoring its argument.
 */
package com.sysavik.delivery.courier.schedule.ui.main

import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.schedule.ui.takeShift.TakeShiftViewModel
import com.sysavik.delivery.courier.schedule.ui.takeShift.updateShiftBlock

// classId selects which of the bundled lambda bodies runs
class ScheduleViewModelLambda12(
    val captured: BaseViewModel<*, *, *>,
    val classId: Int,
) : Function1<Any, Any> {
    override fun invoke(it: Any): Any = when (classId) {
        0 -> {
            val `this` = captured as ScheduleViewModel
            val event = it as ScheduleScreenEvent
            // Any other ScheduleScreenEvent throws ClassCastException here, before intent is
            // reached.
            event as ScheduleScreenEvent.SlotRejected
            `this`.intent {
                `this`.handleSlotRejected(event)
            }
            Unit
        }

        else -> {
            val `this` = captured as TakeShiftViewModel
            `this`.intent {
                `this`.updateShiftBlock()
            }
            Unit
        }
    }
}
