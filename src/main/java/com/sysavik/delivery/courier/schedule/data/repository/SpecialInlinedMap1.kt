/*
 * Turns a flow of nullable booleans into plain booleans: each collection wraps the collector so
 * that a null value arrives as false.
 */
package com.sysavik.delivery.courier.schedule.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SpecialInlinedMap1(private val upstream: Flow<Boolean?>) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        val mappingCollector = SpecialInlinedMap1Collector(collector)
        upstream.collect(mappingCollector)
    }
}
