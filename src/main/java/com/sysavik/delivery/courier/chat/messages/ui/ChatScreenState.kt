/*
 * Immutable snapshot of everything the chat screen renders: items, input, loading and pagination
 * states, plus visibility flags.
 */
package com.sysavik.delivery.courier.chat.messages.ui

import com.sysavik.delivery.courier.chat.messages.ui.models.ChatItemUiData

data class ChatScreenState(
    val chatItems: List<ChatItemUiData>,
    val inputContainerState: InputContainerState,
    val uiDataState: UiDataState,
    val paginationIndicatorState: PaginationIndicatorState,
    val isNewMessageButtonVisible: Boolean,
    val isTypingEnabled: Boolean,
    val focusedMessageId: String?
)
