/*
 * Keyed chat list item that carries no text and never allows quoting.
 */
package com.sysavik.delivery.courier.chat.messages.ui.models

internal data class UnavailableChatUiData(
    override val key: String,
) : ChatItemUiData {

    override val messageText: String?
        get() = null

    override val isQuoteEnabled = false
}
