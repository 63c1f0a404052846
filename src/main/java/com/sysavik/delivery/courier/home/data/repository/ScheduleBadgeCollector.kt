package com.sysavik.delivery.courier.home.data.repository

import kotlinx.coroutines.flow.FlowCollector

/**
 * Sends one Boolean per count, so repeated counts resend the same value.
 */
class ScheduleBadgeCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Int> {

    // The badge is shown while there is at least one new shift
    override suspend fun emit(value: Int) {
        collector.emit(value = value > 0)
    }

}
