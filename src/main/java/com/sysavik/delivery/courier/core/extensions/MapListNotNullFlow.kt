/*
 * Turns a flow of nullable lists into a flow of lists. Each collection wraps the downstream
 * collector in MapListNotNullCollector, so a null emission arrives as an empty list.
 */
package com.sysavik.delivery.courier.core.extensions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

fun <T> Flow<List<T>?>.mapListNotNull() = MapListNotNullFlow(this)

class MapListNotNullFlow<T>(private val upstream: Flow<List<T>?>) : Flow<List<T>> {
    override suspend fun collect(collector: FlowCollector<List<T>>) {
        upstream.collect(MapListNotNullCollector(collector))
    }
}
