package com.sysavik.delivery.courier.schedule.domain.useCase

import com.sysavik.delivery.courier.schedule.domain.model.shift.Shift

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps a flow of started shifts to a flow of "has started shift" flags. */
internal class HasBeginningShiftUseCaseImplSpecialMap(
    private val flow: Flow<Shift?>
) : Flow<Boolean> {

    /**
     * Each upstream value is mapped and emitted as it arrives, and upstream exceptions reach the
     * caller's collect.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        return flow.collect(
            HasBeginningShiftUseCaseImplSpecialMapCollector<Shift?>(
                collector
            )
        )
    }
}
