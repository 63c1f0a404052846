package com.sysavik.delivery.courier.chat.messages.ui

internal suspend fun ChatScreenViewModel.sendSelectedOption(
    selectedOptionId: String,
    messageId: String,
) {
    // Forwards the chosen option id and the id of its message to the chat repository by named
    // arguments.
    chatInteractor.chatRepository.sendSelectedOption(
        optionId = selectedOptionId,
        messageId = messageId,
    )
}
