/*
 * Adapts the storage flow of raw string sets into a flow of grouped informer maps.
 */
package com.sysavik.delivery.courier.communications.data.repository

import com.sysavik.delivery.courier.core.communications.domain.model.communication.Informer
import kotlinx.coroutines.flow.FlowCollector

internal class InformersFlowMapCollector(
    private val downstream: FlowCollector<Map<Informer.PlaceholderKey, List<Informer>>>,
    private val repository: InformersLocalRepositoryImpl,
) : FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        // Each incoming set is decoded with the repository's Json and forwarded before the next
        // set is taken, so the downstream receives one map per upstream emission, in order.
        InformersLocalRepositoryImpl.mapStringsToInformersMap(
            json = repository.json,
            strings = value.asIterable(),
        ).also {
            downstream.emit(it)
        }
    }
}
