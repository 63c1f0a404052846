/*
 * Forwards each emitted list downstream and replaces a null list with an empty one, so the
 * downstream collector never receives null.
 */
package com.sysavik.delivery.courier.core.extensions

import kotlinx.coroutines.flow.FlowCollector

internal class MapListNotNullCollector<T>(private val downstream: FlowCollector<List<T>>) :
    FlowCollector<List<T>?> {
    override suspend fun emit(value: List<T>?) {
        downstream.emit(value ?: emptyList())
    }
}
