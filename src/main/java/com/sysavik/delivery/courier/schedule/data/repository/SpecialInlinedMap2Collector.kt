/*
 * Converts each shift emitted upstream into a shift state and forwards it at once, keeping the
 * upstream's order and timing.
 */
package com.sysavik.delivery.courier.schedule.data.repository

import com.sysavik.delivery.courier.orders.main.domain.model.ActiveShiftState
import com.sysavik.delivery.courier.schedule.domain.model.shift.ActiveShift
import kotlinx.coroutines.flow.FlowCollector

/**
 * @see Flow.map
 */
internal class SpecialInlinedMap2Collector(
    private val destination: FlowCollector<ActiveShiftState?>,
    private val owner: ActiveShiftRepositoryImpl
) :
    FlowCollector<ActiveShift?> {

    override suspend fun emit(value: ActiveShift?) {
        destination.emit(mapState(value))
    }

    private
    /**
     * A null shift emits null instead of being dropped, so downstream collectors see that the
     * shift has ended.
     */
    fun mapState(shift: ActiveShift?): ActiveShiftState? {
        return shift?.state
            ?.let { state -> owner.toActiveShiftState(state) }
    }
}
