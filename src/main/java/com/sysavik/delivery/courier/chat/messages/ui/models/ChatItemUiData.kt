/*
 * Common contract for every item in the chat list, including date separators.
 */
package com.sysavik.delivery.courier.chat.messages.ui.models

sealed interface ChatItemUiData {
    /**
     * Used as the item's identity key in the list.
     */
    val key: String
    val messageText: String?
    val isQuoteEnabled: Boolean
}
