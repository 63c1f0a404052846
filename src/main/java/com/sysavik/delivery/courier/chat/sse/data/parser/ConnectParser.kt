/*
 * Turns a raw SSE text frame into a Connect command, decoding it leniently so that malformed or
 * null JSON still yields a Connect with an empty session and node.
 */
package com.sysavik.delivery.courier.chat.sse.data.parser

import com.sysavik.delivery.courier.chat.sse.data.models.SseCommand
import com.sysavik.delivery.courier.chat.sse.remote.dto.ConnectEventDto
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal class ConnectParser(
    private val kotlinJson: Json
) : SseEventDtoParser {

    /**
     * A plain substring test, so it is also true for any text containing "disconnect".
     */
    override fun canHandle(text: String): Boolean = text.contains("connect")

    override fun parse(text: String): SseCommand {
        val dto = try {
            kotlinJson.decodeFromString(ConnectEventDto.serializer().nullable, text)
        } catch (e: Exception) {
            null
        }

        return SseCommand.Connection.Connect(
            session = dto?.connect?.session ?: "",
            node = dto?.connect?.node ?: ""
        )
    }
}
