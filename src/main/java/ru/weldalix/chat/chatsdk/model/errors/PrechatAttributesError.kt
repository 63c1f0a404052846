/*
 * Internal ChatError case wrapping a list of ChatVisitorWebError entries from a response.
 */
package ru.weldalix.chat.chatsdk.model.errors

import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatVisitorWebError

internal data class PrechatAttributesError(val errors: List<ChatVisitorWebError>) : ChatError
