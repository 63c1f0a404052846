/*
 * Reloads a saved draft from the repository into the input container state, turning its text,
 * quote and attachment into UI models.
 */
package com.sysavik.delivery.courier.chat.messages.ui

import com.sysavik.delivery.courier.chat.messages.domain.models.Message

internal suspend fun ChatScreenViewModel.restoreInput() {
    // With no saved draft, the run block is skipped and the state stays unchanged.
    chatInteractor.chatRepository.getDraftMessage()
        ?.run {
            // The payload is mapped only when it is a Message.Payload; otherwise the attachment
            // becomes null, and missing text becomes an empty string.
            val mappedPayload = (payload as? Message.Payload)?.run { messageContentUiMapper.mapContentToUi(this) }
            val mappedQuote = quotedMessage?.run { chatUiMapper.mapQuoteToUi(this) }
            updateState { state ->
                state.copy(
                    data = state.data.copy(
                        inputContainerState = state.data.inputContainerState.copy(
                            value = text.orEmpty(),
                            quotedMessage = mappedQuote,
                            attachment = mappedPayload
                        )
                    )
                )
            }
        }
}
