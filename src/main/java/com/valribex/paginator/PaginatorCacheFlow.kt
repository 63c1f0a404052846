/*
 * Wraps an upstream flow of page-state lists so that each collection sends its values through a
 * PaginatorCacheFlowCollector tied to the same paginator.
 */
package com.valribex.paginator

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PaginatorCacheFlow<Value : Any>(
    private val upstream: Flow<List<Paginator.PageState<Value>>>,
    private val paginator: Paginator<Value>
) : Flow<List<Paginator.PageState<Value>>> {

    override suspend fun collect(collector: FlowCollector<List<Paginator.PageState<Value>>>) {
        // Suspends until the upstream completes, with a new gating collector per collect call.
        upstream.collect(
            collector = PaginatorCacheFlowCollector(
                downstream = collector,
                paginator = paginator
            )
        )
    }
}
