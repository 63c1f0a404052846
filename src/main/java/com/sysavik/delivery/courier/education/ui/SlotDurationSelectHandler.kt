/*
 * Turns a selector click into a SlotDurationSelectViewModel event, so the handler can be passed
 * wherever a one-argument function is expected.
 */
package com.sysavik.delivery.courier.education.ui

import com.sysavik.delivery.courier.schedule.ui.slotAction.durationSelect.SlotDurationSelectScreenEvent
import com.sysavik.delivery.courier.schedule.ui.slotAction.durationSelect.SlotDurationSelectViewModel
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorUi

public class SlotDurationSelectHandler(private val model: SlotDurationSelectViewModel) :
    Function1<SelectorUi<*>, Unit> {
    override fun invoke(ui: SelectorUi<*>) {
        // Only the selector's id is forwarded.
        model.postEvent(SlotDurationSelectScreenEvent.ItemClick(ui.id))
    }
}
