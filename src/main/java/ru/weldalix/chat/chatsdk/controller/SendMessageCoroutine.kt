package ru.weldalix.chat.chatsdk.controller

import ru.weldalix.chat.chatsdk.model.FileInfo
import ru.weldalix.chat.chatsdk.model.reply.Reply

/**
 * Sends a message with a file; onComplete runs after either onSuccess or onFailed.
 */
suspend fun sendMessageCoroutine(
    resendFileInfo: FileInfo?,
    messageAttachment: FileInfo,
    controller: InputController,
    messageGuid: String,
    messageText: String,
    silentUpload: Boolean,
    reply: Reply?,
    onSuccess: (() -> Unit)?,
    onComplete: (() -> Unit)?,
    onFailed: (() -> Unit)?
) {
    // A new attachment is copied to local storage first; nothing is sent if the copy fails
    val fileInfo = if (resendFileInfo != null) {
        // On resend, the attachment is sent as given, without copying.
        messageAttachment
    } else {
        val path = controller.fileController.copyFileToLocal(messageAttachment.uri)
        // When the copy fails, onFailed and then onComplete are invoked.
        messageAttachment.copy(uri = path.getOrNull() ?: run { onFailed?.invoke(); onComplete?.invoke(); return })
    }
    // onComplete always runs after the outcome callback.
    val onSuccessAction: () -> Unit = { onSuccess?.invoke(); onComplete?.invoke() }
    val onFailedAction: () -> Unit = { onFailed?.invoke(); onComplete?.invoke() }
    controller.sendMessageWithFile(
        messageGuid,
        messageText,
        fileInfo,
        silentUpload,
        reply,
        onSuccessAction,
        onFailedAction
    )
}
