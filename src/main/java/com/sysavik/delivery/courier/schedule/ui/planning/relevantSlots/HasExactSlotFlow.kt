/*
 * Turns a flow of slot-list screen states into a Boolean flow by wrapping each downstream
 * collector in a HasExactSlotCollector and collecting the upstream through it.
 */
package com.sysavik.delivery.courier.schedule.ui.planning.relevantSlots

import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.domain.model.slot.SuggestedSlot
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorUi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Emits whether the upstream slot list contains an exact slot. */
class HasExactSlotFlow(private val upstream: Flow<ScreenState<List<SelectorUi<SuggestedSlot>>>>) :
    Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // A fresh wrapper is built on every collect call, so each collector runs its own upstream
        // collection.
        val hasExactSlotCollector = HasExactSlotCollector<Boolean>(collector)
        upstream.collect(hasExactSlotCollector)
    }
}
