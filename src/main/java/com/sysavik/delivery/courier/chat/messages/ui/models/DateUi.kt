/*
 * A date separator in the chat list. It has no text and cannot be quoted.
 */
package com.sysavik.delivery.courier.chat.messages.ui.models

data class DateUi(
    val title: String
) : ChatItemUiData {

    /**
     * Two separators with the same title share a key.
     */
    override val key: String = title

    override val messageText: String? = null
    override val isQuoteEnabled: Boolean = false
}
