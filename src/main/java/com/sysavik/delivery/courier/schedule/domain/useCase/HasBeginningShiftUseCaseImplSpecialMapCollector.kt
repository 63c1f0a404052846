/*
 * Turns each value from an upstream flow into a presence flag and passes it on to the wrapped
 * collector.
 */
package com.sysavik.delivery.courier.schedule.domain.useCase

import com.sysavik.delivery.courier.schedule.domain.model.shift.Shift

import kotlinx.coroutines.flow.FlowCollector

/** Emits whether each received started shift is present. */
internal class HasBeginningShiftUseCaseImplSpecialMapCollector<T>(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A non-null Shift emits true, and null emits false.
        return collector.emit((value as Shift?) != null)
    }
}
