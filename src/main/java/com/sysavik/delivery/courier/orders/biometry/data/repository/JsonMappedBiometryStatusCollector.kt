/*
 * Decodes each stored JSON string into a BiometryStatus before passing it downstream. A null
 * string, a JSON null, or text that fails to decode all emit null, so a bad value does not end the
 * collection.
 */
package com.sysavik.delivery.courier.orders.biometry.data.repository

import com.sysavik.delivery.courier.orders.biometry.domain.model.BiometryStatus

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal class JsonMappedBiometryStatusCollector(
    private val downstream: FlowCollector<BiometryStatus?>,
    private val json: Json,
) : FlowCollector<String?> {

    override suspend fun emit(
        value: String?
    ): Unit = downstream.emit(
        value = value?.let { jsonString: String ->
            try {
                json.decodeFromString(BiometryStatus.serializer().nullable, jsonString)
            } catch (e: Exception) {
                null
            }
        }
    )

}
