/*
 * Reacts to each emitted input text by asking the view model to update the draft message.
 */
package com.sysavik.delivery.courier.chat.messages.ui

import android.net.Uri

import kotlinx.coroutines.flow.FlowCollector

internal class InputTextChangesCollector(private val model: ChatScreenViewModel) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        with(model) {
            // The emitted text is not passed on; the attachment URL comes from current state, or
            // null when there is none.
            updateDraftMessage(
                stateFlow.value.data.inputContainerState.attachment?.url?.let(Uri::parse)
            )
        }
    }
}
