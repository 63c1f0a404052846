package com.sysavik.delivery.courier.chat.messages.ui

internal suspend fun ChatScreenViewModel.resendMessage(messageId: String) {
    // Passes the message id straight to the chat repository; no failure is caught here.
    chatInteractor.chatRepository.resendMessage(messageId)
}
