/*
 * Recognises keep-alive frames, either an empty JSON object or text containing a quoted "pong"
 * key, without decoding any JSON.
 */
package com.sysavik.delivery.courier.chat.sse.data.parser

import com.sysavik.delivery.courier.chat.sse.data.models.SseCommand

internal class PongParser : SseEventDtoParser {

    override fun canHandle(text: String): Boolean = text == "{}" || text.contains("\"pong\"")

    override fun parse(text: String): SseCommand {
        // Repeats the canHandle test, so text that canHandle rejects gives Unknown.
        return if (text == "{}" || text.contains("\"pong\"")) {
            SseCommand.Connection.Pong
        } else {
            SseCommand.Unknown
        }
    }
}
