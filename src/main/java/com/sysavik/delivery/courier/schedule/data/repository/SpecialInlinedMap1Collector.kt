/*
 * Passes each upstream value on to the destination, with null replaced by false.
 */
package com.sysavik.delivery.courier.schedule.data.repository

import kotlinx.coroutines.flow.FlowCollector

/**
 * @see Flow.map
 */
internal class SpecialInlinedMap1Collector(private val destination: FlowCollector<Boolean>) :
    FlowCollector<Boolean?> {

    override suspend fun emit(value: Boolean?) {
        destination.emit(value ?: false)
    }
}
