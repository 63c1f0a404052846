/*
 * Turns each emitted JSON string of shift actions into a list of actions for a downstream
 * collector, decoding it with the supplied Json instance.
 */
package com.sysavik.delivery.courier.schedule.data.repository

import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

class PhotoControlShiftActionsCollector(
    private val collector: FlowCollector<List<ActionOnEntity>>,
    private val json: Json,
) : FlowCollector<String?> {

    override suspend fun emit(value: String?) {
        // Missing or malformed JSON yields an empty list
        val parsed = try {
            value?.let {
                // The nullable serializer lets a JSON null literal decode to null instead of
                // throwing, and the elvis then turns that null into an empty list.
                json.decodeFromString(
                    ListSerializer(ActionOnEntity.serializer()).nullable,
                    it,
                )
            } ?: emptyList()
        }catch (e: Exception){
            emptyList()
        }
        parsed?.let {
            // The emit sits outside the try, so exceptions from downstream propagate rather than
            // being taken for a parse failure.
            collector.emit(it)
        }
    }
}
