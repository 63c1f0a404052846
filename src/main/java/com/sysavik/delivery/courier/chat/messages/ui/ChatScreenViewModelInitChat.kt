/*
 * Initializes the chat through the interactor and routes any failure to handleChatError.
 */
package com.sysavik.delivery.courier.chat.messages.ui

internal suspend fun ChatScreenViewModel.initChat() {
    chatInteractor.initChat()
        .onFailure { handleChatError(it) }
}
