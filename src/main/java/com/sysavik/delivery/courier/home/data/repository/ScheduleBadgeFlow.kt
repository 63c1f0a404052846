/*
 * Turns a flow of counts into a badge flag: each collection collects the source and emits true
 * whenever a count exceeds zero.
 */
package com.sysavik.delivery.courier.home.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ScheduleBadgeFlow(
    private val source: Flow<Int>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(
            ScheduleBadgeCollector(
                collector = collector
            )
        )
    }

}
