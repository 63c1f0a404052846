/*
 * Maps each screen state to whether any of its selector items wraps a slot whose isExact is true,
 * and forwards that Boolean to the downstream collector.
 */
package com.sysavik.delivery.courier.schedule.ui.planning.relevantSlots

import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.domain.model.slot.SuggestedSlot
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorUi
import kotlinx.coroutines.flow.FlowCollector

class HasExactSlotCollector<T>(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<ScreenState<List<SelectorUi<SuggestedSlot>>>> {

    override suspend fun emit(value: ScreenState<List<SelectorUi<SuggestedSlot>>>) {
        // An empty data list emits false, since any finds no match.
        downstream.emit(value.data.any { it.item.isExact })
    }
}
