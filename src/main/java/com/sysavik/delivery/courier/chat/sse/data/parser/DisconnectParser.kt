/*
 * Builds a Disconnect command from a frame that names a quoted "disconnect" key. Decoding failures
 * are swallowed and replaced by defaults.
 */
package com.sysavik.delivery.courier.chat.sse.data.parser

import com.sysavik.delivery.courier.chat.sse.data.models.SseCommand
import com.sysavik.delivery.courier.chat.sse.remote.dto.DisconnectEventDto
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal class DisconnectParser(
    private val kotlinJson: Json
) : SseEventDtoParser {

    override fun canHandle(text: String): Boolean = text.contains("\"disconnect\"")

    override fun parse(text: String): SseCommand {
        val dto = try {
            kotlinJson.decodeFromString(DisconnectEventDto.serializer().nullable, text)
        } catch (e: Exception) {
            null
        }

        // A missing code becomes the string "null", because toString is called on a nullable
        // value. A missing reason falls back to the fixed server-initiated text.
        return SseCommand.Connection.Disconnect(
            code = dto?.push?.disconnect?.code.toString(),
            reason = dto?.push?.disconnect?.reason ?: "Server initiated disconnect"
        )
    }
}
