/*
 * Sends an already uploaded file as a voice message into an existing conversation, quoting
 * whatever reply is currently attached on the controller.
 */
package ru.weldalix.chat.chatsdk.controller

import ru.weldalix.chat.chatsdk.chatapi.dto.ChatEventDto
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatAttachmentRequest
import ru.weldalix.chat.chatsdk.chatapi.model.info.ChatFile
import ru.weldalix.chat.chatsdk.model.errors.ChatError

internal suspend fun InputController.continueChatWithVoiceMessage(
    showcaseId: Long,
    conversationId: Long,
    uploadedFile: ChatFile,
    durationMillis: Int,
    onSuccess: ((ChatEventDto) -> Unit)?,
    onFailed: ((ChatError) -> Unit)?
) {
    // Only the success path clears isButtonsBlocked before the caller's callback; a failure just
    // forwards the error, leaving the buttons as they were.
    messageSenderInteractor.sendVoiceMessage(
        showcaseId = showcaseId,
        conversationId = conversationId,
        request = ChatAttachmentRequest(
            fileId = uploadedFile.id,
            duration = durationMillis.toLong(),
            replyId = currentAttachedReply?.eventId
        ),
        onSuccess = {
            isButtonsBlocked = false
            onSuccess?.invoke(it)
        },
        onError = { onFailed?.invoke(it) }
    )
}
