package com.sysavik.delivery.courier.chat.messages.ui

import com.sysavik.delivery.courier.chat.messages.ui.models.ChatErrorType

/**
 * What the chat screen shows: a loader, the messages, or a full-screen error.
 */
sealed interface UiDataState {
    data object Loading : UiDataState
    data object Content : UiDataState
    data class Error(val type: ChatErrorType) : UiDataState
}
