/*
 * Implements a one-argument function whose branch is chosen by classId: 0 runs the alert dialog's
 * positive-button handling inside ScheduleViewModel.intent. (R8 had merged Compose's lazy-layout
 * prefetch traversal in as the other branch; it reads Compose-private classes and the served
 * library holds it, so it is not kept here.)
 */
package com.sysavik.delivery.courier.schedule.ui.main


// classId selects which of the bundled lambda bodies runs
class ScheduleViewModelLambda9(
    val classId: Int,
    val captured: Any?,
) : Function1<Any, Any> {
    override fun invoke(it: Any): Any = when (classId) {
        else -> {
            val `this` = captured as ScheduleViewModel
            `this`.intent {
                `this`.handleAlertDialogPositive()
            }
            Unit
        }
    }
}
