/*
 * Downloads the file of the given message through the chat repository.
 */
package com.sysavik.delivery.courier.chat.messages.ui

internal suspend fun ChatScreenViewModel.downloadFile(
    messageId: String
) {
    chatInteractor.chatRepository.downloadFile(messageId)
}
