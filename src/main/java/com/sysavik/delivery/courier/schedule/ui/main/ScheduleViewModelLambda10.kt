/*
 * Implements a one-argument function whose branch is chosen by classId, casting captured to the
 * type that branch needs, so a mismatched pair fails with ClassCastException. Branch 0 clears the
 * areas cache before navigating to the market screen; other values run the shift update through
 * TakeShiftViewModel.intent. (R8 had merged Compose's lazy-layout scroll-to-index lambda in as
 * branch 1; it reads Compose-private classes and the served library holds it, so it is not kept.)
 */
package com.sysavik.delivery.courier.schedule.ui.main

import com.sysavik.delivery.courier.schedule.ui.takeShift.TakeShiftViewModel
import com.sysavik.delivery.courier.schedule.ui.takeShift.updateShiftBlock

// classId selects which of the bundled lambda bodies runs
class ScheduleViewModelLambda10(
    val classId: Int,
    val captured: Any,
) : Function1<Any, Any> {
    override fun invoke(it: Any): Any = when (classId) {
        0 -> {
            val `this` = captured as ScheduleViewModel
            `this`.areasLocalRepository.clearCache()
            `this`.navigator.navigateToMarketScreen(null)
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
