/*
 * Wraps a flow of raw status strings so that collecting it yields decoded BiometryStatus values;
 * decoding happens per emission in JsonMappedBiometryStatusCollector with the given Json, and
 * nothing is cached.
 */
package com.sysavik.delivery.courier.orders.biometry.data.repository

import com.sysavik.delivery.courier.orders.biometry.domain.model.BiometryStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json

internal class JsonMappedBiometryStatusFlow(
    private val source: Flow<String?>,
    private val json: Json,
) : Flow<BiometryStatus?> {

    override suspend fun collect(
        collector: FlowCollector<BiometryStatus?>
    ) = source.collect(
        JsonMappedBiometryStatusCollector(collector, json)
    )

}
