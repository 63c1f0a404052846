package com.sysavik.delivery.courier.chat.messages.ui

internal suspend fun ChatScreenViewModel.sendMessage(
    text: String,
    attachmentUri: String?,
    quoteId: String?
) {
    // An empty input string is sent as null text, while the attachment URI and quote id pass
    // through unchanged.
    chatInteractor.chatRepository.sendMessage(text.ifEmpty { null }, attachmentUri, quoteId)
}
