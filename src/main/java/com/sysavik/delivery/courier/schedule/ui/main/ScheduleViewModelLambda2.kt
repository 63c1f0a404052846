/*
 * Implements a one-argument function whose branch is chosen by classId: 0 handles a selected slot
 * and opens its details sheet, and other values launch an external navigator to an event's
 * coordinates. (R8 had merged a Compose runtime lambda in as branch 1; the served Compose library
 * holds that code, so the branch is not kept here.)
 */
package com.sysavik.delivery.courier.schedule.ui.main

import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.takeShift.TakeShiftScreenEvent
import com.sysavik.delivery.courier.schedule.ui.takeShift.TakeShiftViewModel

// classId selects which of the bundled lambda bodies runs
class ScheduleViewModelLambda2(
    val classId: Int,
    val captured: Any?,
) : Function1<Any, Any> {
    override fun invoke(it: Any): Any = when (classId) {
        0 -> {
            val `this` = captured as ScheduleViewModel
            val event = it as ScheduleScreenEvent
            event as ScheduleScreenEvent.SlotSelected
            `this`.intent {
                `this`.handleSlotSelected(event)
            }
            // The sheet receives only the slot id taken from the same event passed to
            // handleSlotSelected.
            `this`.bottomSheetNavigator.show(ScheduleScreenNavKeys.SlotDetailsBottomSheet(event.slotId))
            Unit
        }

        else -> {
            val `this` = captured as TakeShiftViewModel
            val event = it as TakeShiftScreenEvent.NavButtonClicked
            `this`.navigatorManager.get()
                .launchNavigator(event.latitude, event.longitude)
            Unit
        }
    }
}
