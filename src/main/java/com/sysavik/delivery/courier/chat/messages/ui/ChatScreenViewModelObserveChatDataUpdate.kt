/*
 * Passes the mapped chat items to updateState, wrapped in ChatScreenViewModelMessagesUpdate and
 * bound to this view model.
 */
package com.sysavik.delivery.courier.chat.messages.ui

import com.sysavik.delivery.courier.chat.messages.ui.models.ChatItemUiData

internal suspend inline fun ChatScreenViewModel.observeChatDataUpdate(item: List<ChatItemUiData>) {
    updateState(ChatScreenViewModelMessagesUpdate(this, item))
}
