/*
 * Ignores its argument and refreshes the view model's slot list.
 */
package com.sysavik.delivery.courier.schedule.ui.main

class ScheduleViewModelLambda8(
    val model: ScheduleViewModel,
) : Function1<Any, Any> {
    override fun invoke(it: Any): Any {
        model.refreshSlotList()
        return Unit
    }
}
