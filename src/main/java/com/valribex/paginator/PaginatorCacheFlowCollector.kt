/*
 * Forwards each page-state list to the downstream collector only while the paginator's
 * openSnapshot flag is true.
 */
package com.valribex.paginator

import kotlinx.coroutines.flow.FlowCollector

internal class PaginatorCacheFlowCollector<Value : Any>(
    private val downstream: FlowCollector<List<Paginator.PageState<Value>>>,
    private val paginator: Paginator<Value>
) : FlowCollector<List<Paginator.PageState<Value>>> {

    override suspend fun emit(value: List<Paginator.PageState<Value>>) {
        // Only passes snapshots through while the snapshot is open
        if (paginator.openSnapshot) {
            // Values emitted while the flag is false are dropped, not buffered or replayed later.
            downstream.emit(value)
        }
    }
}
