/*
 * Pairs each incoming Int with true, so neither slot of the pair is ever null downstream.
 */
package com.sysavik.delivery.courier.profile.ui

import kotlinx.coroutines.flow.FlowCollector

class IntPairFlowCollector(
    private val downstream: FlowCollector<Pair<Int?, Boolean?>>,
) : FlowCollector<Int> {

    override suspend fun emit(
        value: Int,
    ) = downstream.emit(
        value = value to true,
    )
}
