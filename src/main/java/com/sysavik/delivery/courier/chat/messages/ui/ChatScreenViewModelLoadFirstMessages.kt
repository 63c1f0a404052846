/*
 * Requests the first 30 messages from the interactor, wrapped in a Result.
 */
package com.sysavik.delivery.courier.chat.messages.ui

internal suspend fun ChatScreenViewModel.loadFirstMessages(): Result<List<Any>> {
    return chatInteractor.loadMessages(30)
}
