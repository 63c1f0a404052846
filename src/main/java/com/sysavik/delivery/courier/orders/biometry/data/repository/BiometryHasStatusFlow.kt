/*
 * Presents the decoded status flow as a Flow<Boolean> by collecting the source through
 * BiometryHasStatusCollector, so each status emission becomes one boolean.
 */
package com.sysavik.delivery.courier.orders.biometry.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BiometryHasStatusFlow(
    private val source: JsonMappedBiometryStatusFlow
) : Flow<Boolean> {

    override suspend fun collect(
        collector: FlowCollector<Boolean>
    ) = source.collect(
        BiometryHasStatusCollector(collector)
    )

}
