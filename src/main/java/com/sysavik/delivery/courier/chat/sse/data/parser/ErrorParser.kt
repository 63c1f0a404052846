/*
 * Maps any frame mentioning "error" to an Error command, reading the code and description from the
 * push publication's content details.
 */
package com.sysavik.delivery.courier.chat.sse.data.parser

import com.sysavik.delivery.courier.chat.sse.data.models.SseCommand
import com.sysavik.delivery.courier.chat.sse.remote.dto.ErrorEventDto
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal class ErrorParser(
    private val kotlinJson: Json
) : SseEventDtoParser {
    override fun canHandle(text: String): Boolean = text.contains("error")

    override fun parse(text: String): SseCommand {
        val dto = try {
            kotlinJson.decodeFromString(ErrorEventDto.serializer().nullable, text)
        } catch (e: Exception) {
            null
        }

        // Any decode failure or absent details still produces an Error: the code becomes the
        // string "null" and the message falls back to the unknown-error text.
        return SseCommand.Connection.Error(
            code = dto?.push?.pub?.content?.details?.code.toString(),
            message = dto?.push?.pub?.content?.details?.description ?: "Unknown server error"
        )
    }
}
