/*
 * Holds a kotlinx Json instance passed in at construction.
 */
package com.sysavik.delivery.courier.chat.messages.data.mappers

import kotlinx.serialization.json.Json

internal class SuggestDataBuilder(
    val json: Json
)
