/*
 * Confirms a subscription when the frame names a quoted "subscribe" key and decodes as a subscribe
 * event.
 */
package com.sysavik.delivery.courier.chat.sse.data.parser

import com.sysavik.delivery.courier.chat.sse.data.models.SseCommand
import com.sysavik.delivery.courier.chat.sse.remote.dto.SubscribeEventDto
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal class SubscribeParser(
    private val kotlinJson: Json
) : SseEventDtoParser {

    override fun canHandle(text: String): Boolean = text.contains("\"subscribe\"")

    override fun parse(text: String): SseCommand {
        val dto = try {
            kotlinJson.decodeFromString(SubscribeEventDto.serializer().nullable, text)
        } catch (e: Exception) {
            null
        }

        // The content is not inspected: any non-null decode gives Subscribed, while a JSON null or
        // a decoding exception gives Unknown.
        return if (dto != null) {
            SseCommand.Connection.Subscribed
        } else {
            SseCommand.Unknown
        }
    }
}
