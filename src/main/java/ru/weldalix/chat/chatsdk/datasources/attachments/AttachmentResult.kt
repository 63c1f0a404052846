package ru.weldalix.chat.chatsdk.datasources.attachments

import androidx.transition.PathMotion

import ru.weldalix.chat.chatsdk.model.FileInfo

/**
 * Outcome of an attachment: its file info, or a failure reason.
 */
sealed class AttachmentResult {

    data class Success(val fileInfo: FileInfo) : AttachmentResult()

    data class Failed(val reason: PathMotion) : AttachmentResult()
}
