/*
 * Decodes the JSON list stored under the "suggests" key into selectable options for a message
 * payload.
 */
package com.sysavik.delivery.courier.chat.messages.data.mappers

import com.sysavik.delivery.courier.chat.messages.data.models.dto.SuggestDto
import com.sysavik.delivery.courier.chat.messages.domain.models.Message
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal class SuggestDtoMapper(
    private val json: Json
) {

    fun map(map: Map<String, String>): Message.Payload.SelectableOptions? {
        // The nullable serializer lets a literal JSON null decode to null, which then returns null
        // instead of throwing.
        val typeListsOfSuggest = ListSerializer(SuggestDto.serializer()).nullable
        val options = map["suggests"]
            ?.let {
                // Any decoding failure is swallowed, so malformed JSON also returns null.
                try {
                    json.decodeFromString(
                        deserializer = typeListsOfSuggest,
                        string = it
                    )
                } catch (e: Exception) {
                    null
                }
            }
            ?.map {
                Message.Payload.SelectableOptions.Option(
                    id = it.action.hashCode().toString(),
                    title = it.title,
                    type = when (it.type) {
                        "text" -> Message.Payload.SelectableOptions.Type.TEXT
                        "ncc_text" -> Message.Payload.SelectableOptions.Type.NCC_TEXT
                        "order_item" -> Message.Payload.SelectableOptions.Type.ORDER_ITEM
                        else -> Message.Payload.SelectableOptions.Type.UNDEFINED
                    },
                    action = it.action
                )
            }
            ?: return null
        // A decoded empty list still yields an options payload, with no entries.
        return Message.Payload.SelectableOptions(options)
    }
}
