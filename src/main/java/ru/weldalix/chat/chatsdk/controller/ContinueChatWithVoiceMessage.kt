package ru.weldalix.chat.chatsdk.controller

import ru.weldalix.chat.chatsdk.chatapi.dto.ChatEventDto
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatAttachmentRequest
import ru.weldalix.chat.chatsdk.chatapi.model.info.ChatFile
import ru.weldalix.chat.chatsdk.model.errors.ChatError

/**
 * Sends an already uploaded file as a voice message into a known conversation; both callbacks are
 * optional.
 */
private suspend fun InputController.continueChatWithVoiceMessage(
    showcaseId: Long,
    conversationId: Long,
    uploadedFile: ChatFile,
    durationMillis: Int,
    onSuccess: ((ChatEventDto) -> Unit)?,
    onFailed: ((ChatError) -> Unit)?
) {
    // Only success clears isButtonsBlocked, before the caller's callback runs. The reply currently
    // attached, if any, is linked.
    messageSenderInteractor.sendVoiceMessage(
        showcaseId = showcaseId,
        conversationId = conversationId,
        attachment = ChatAttachmentRequest(
            fileId = uploadedFile.id,
            fileDuration = durationMillis.toLong(),
            linkedToMessageId = currentAttachedReply?.eventId
        ),
        onSuccess = {
            isButtonsBlocked = false
            onSuccess?.invoke(it)
        },
        onFailed = { onFailed?.invoke(it) }
    )
}
