/*
 * Callback in the billing package that posts OnStart to a RelevantSlotsViewModel from the schedule
 * planning package, not to the billing view model.
 */
package com.sysavik.delivery.courier.billing.ui.main

import com.sysavik.delivery.courier.schedule.ui.planning.relevantSlots.RelevantSlotsScreenEvent
import com.sysavik.delivery.courier.schedule.ui.planning.relevantSlots.RelevantSlotsViewModel

private class RelevantSlotsOnStartAction(
    private val model: RelevantSlotsViewModel,
) : () -> Unit {
    override fun invoke() {
        model.postEvent(RelevantSlotsScreenEvent.OnStart)
    }
}
