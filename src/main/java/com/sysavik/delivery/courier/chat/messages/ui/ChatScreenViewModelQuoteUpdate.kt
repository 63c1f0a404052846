/*
 * Builds a screen-state reducer that replaces the input field's text, quoted message and
 * attachment while keeping the rest of the chat state.
 */
package com.sysavik.delivery.courier.chat.messages.ui

import com.sysavik.delivery.courier.chat.messages.ui.models.AttachmentUi
import com.sysavik.delivery.courier.chat.messages.ui.models.QuoteUi
import com.sysavik.delivery.courier.core.ui.model.ScreenState

internal class ChatScreenViewModelQuoteUpdate(
    private val text: String?,
    private val quote: QuoteUi?,
    private val attachment: AttachmentUi?
) : (ScreenState<ChatScreenState>, ScreenState<ChatScreenState>) -> ScreenState<ChatScreenState> {

    override fun invoke(
        current: ScreenState<ChatScreenState>,
        state: ScreenState<ChatScreenState>
    ): ScreenState<ChatScreenState> {
        val currentState = state.data
        // A null text becomes an empty field, while a null quote or attachment clears that part of
        // the input; other input fields keep their values.
        val newInputState = currentState.inputContainerState.copy(
            value = text.orEmpty(),
            quotedMessage = quote,
            attachment = attachment
        )
        val newState = currentState.copy(inputContainerState = newInputState)
        return ScreenState(data = newState)
    }
}
