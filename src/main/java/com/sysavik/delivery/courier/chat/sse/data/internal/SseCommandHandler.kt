/*
 * Holds the parser set that SseEventProcessor scans for one that can parse each payload.
 */
package com.sysavik.delivery.courier.chat.sse.data.internal

import com.sysavik.delivery.courier.chat.sse.data.parser.SseEventDtoParser

internal class SseCommandHandler(
    val dtoParsers: Set<@JvmSuppressWildcards SseEventDtoParser>
)
