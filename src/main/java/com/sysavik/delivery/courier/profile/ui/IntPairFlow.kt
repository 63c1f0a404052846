/*
 * Cold adapter: each collect subscribes to source anew and passes every Int through
 * IntPairFlowCollector.
 */
package com.sysavik.delivery.courier.profile.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IntPairFlow(
    private val source: Flow<Int>,
) : Flow<Pair<Int?, Boolean?>> {

    /**
     * Returns only when source completes or throws.
     */
    override suspend fun collect(
        collector: FlowCollector<Pair<Int?, Boolean?>>,
    ) = source.collect(
        collector = IntPairFlowCollector(
            downstream = collector,
        ),
    )
}
