/*
 * Maps a flow of stored shifts to shift states. Each collection subscribes to the upstream anew
 * and passes every shift through the owning repository's toActiveShiftState.
 */
package com.sysavik.delivery.courier.schedule.data.repository

import com.sysavik.delivery.courier.orders.main.domain.model.ActiveShiftState
import com.sysavik.delivery.courier.schedule.domain.model.shift.ActiveShift
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SpecialInlinedMap2(
    private val upstream: Flow<ActiveShift?>,
    private val owner: ActiveShiftRepositoryImpl,
) :
    Flow<ActiveShiftState?> {
    override suspend fun collect(collector: FlowCollector<ActiveShiftState?>) {
        val mappingCollector = SpecialInlinedMap2Collector(collector, owner)
        upstream.collect(mappingCollector)
    }
}
