/*
 * Contract for frame parsers: canHandle screens the raw text, and parse builds the command from
 * it.
 */
package com.sysavik.delivery.courier.chat.sse.data.parser

import com.sysavik.delivery.courier.chat.sse.data.models.SseCommand

internal interface SseEventDtoParser {
    fun canHandle(text: String): Boolean
    fun parse(text: String): SseCommand
}
