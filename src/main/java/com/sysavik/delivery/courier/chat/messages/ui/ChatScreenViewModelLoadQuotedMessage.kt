/*
 * Asks the interactor to load the quoted message, passing 30, then focuses that message on success
 * or logs the failure.
 */
package com.sysavik.delivery.courier.chat.messages.ui

import com.sysavik.delivery.courier.sdk.logger.Logger

internal suspend fun ChatScreenViewModel.loadQuotedMessage(messageId: String) {
    chatInteractor.loadQuotedMessage(messageId, 30)
        .onSuccess {
            setMessageFocus(messageId)
        }.onFailure {
            Logger.error("CourierLog", it)
        }
}
