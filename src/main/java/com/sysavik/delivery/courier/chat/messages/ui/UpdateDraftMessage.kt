/*
 * Saves the current input text, attachment and quoted message as a draft through the chat
 * interactor, then writes the result back into screen state.
 */
package com.sysavik.delivery.courier.chat.messages.ui

import android.net.Uri

import com.sysavik.delivery.courier.chat.messages.domain.models.Message
import com.sysavik.delivery.courier.chat.messages.ui.models.AttachmentUi

/**
 * Создать драфт сообщения
 *
 * @return [Result] c черновым сообщением
 * */
internal suspend fun ChatScreenViewModel.updateDraftMessageWork(attachmentUri: Uri?): Result<Message> {
    val text = stateFlow.value.data.inputContainerState.value
    val quotedMessage = stateFlow.value.data.inputContainerState.quotedMessage

    val draftMessageResult = chatInteractor.setDraftMessage(
        text,
        attachmentUri?.toString(),
        quotedMessage?.messageId,
    )

    // On success, the input field's attachment is replaced by the one mapped from the draft's
    // payload; a payload that is not a Message.Payload sets it to null.
    draftMessageResult.getOrNull()?.let { message ->
        val attachment: AttachmentUi? = message.payload
            .let { it as? Message.Payload }
            ?.let(messageContentUiMapper::mapContentToUi)

        updateState { state ->
            state.copy(
                data = state.data.copy(
                    inputContainerState = state.data.inputContainerState.copy(
                        attachment = attachment,
                    ),
                ),
            )
        }
    }

    // On failure, the exception goes to handleFileErrors and the input state is left untouched
    // here.
    draftMessageResult.exceptionOrNull()?.let { exception ->
        handleFileErrors(exception)
    }

    return draftMessageResult
}
