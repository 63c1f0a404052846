/*
 * Turns a flow of nullable sets into a flow of sets. Each collection wraps the downstream
 * collector in MapSetNotNullCollector, so a null emission arrives as an empty set.
 */
package com.sysavik.delivery.courier.core.extensions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

fun <T> Flow<Set<T>?>.mapSetNotNull() = MapSetNotNullFlow(this)

class MapSetNotNullFlow<T>(private val upstream: Flow<Set<T>?>) : Flow<Set<T>> {
    override suspend fun collect(collector: FlowCollector<Set<T>>) {
        upstream.collect(MapSetNotNullCollector(collector))
    }
}
