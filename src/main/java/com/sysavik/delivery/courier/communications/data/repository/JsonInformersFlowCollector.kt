/*
 * Turns each value of one placeholder's preference string into a list of informers for the
 * downstream collector.
 */
package com.sysavik.delivery.courier.communications.data.repository

import com.sysavik.delivery.courier.core.communications.domain.model.communication.Informer
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal class JsonInformersFlowCollector(
    private val downstream: FlowCollector<List<Informer>>,
    private val json: Json,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        downstream.emit(
            run {
                // A null value, a string that decodes to null, or one that fails to decode each
                // become an empty list. The downstream therefore always gets a non-null list, even
                // for repeated upstream values.
                value?.let {
                    try {
                        json.decodeFromString<List<Informer>?>(it)
                    } catch (ex: Exception) {
                        null
                    }
                } ?: emptyList()
            },
        )
    }
}
