/*
 * Maps each nullable active shift from the wrapped flow to a boolean, true when a shift is
 * present.
 */
package com.sysavik.delivery.courier.schedule.domain.useCase

import com.sysavik.delivery.courier.schedule.domain.model.shift.ActiveShift
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OnShiftFlow(private val activeShiftFlow: Flow<ActiveShift?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Repeated values pass through unfiltered, and each new collector starts its own
        // collection of the upstream flow.
        activeShiftFlow.collect { collector.emit(it != null) }
    }
}
