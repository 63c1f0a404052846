/*
 * Forwards each emitted set downstream and replaces a null set with an empty one, so the
 * downstream collector never receives null.
 */
package com.sysavik.delivery.courier.core.extensions

import kotlinx.coroutines.flow.FlowCollector

internal class MapSetNotNullCollector<T>(private val downstream: FlowCollector<Set<T>>) :
    FlowCollector<Set<T>?> {
    override suspend fun emit(value: Set<T>?) {
        downstream.emit(value ?: emptySet())
    }
}
