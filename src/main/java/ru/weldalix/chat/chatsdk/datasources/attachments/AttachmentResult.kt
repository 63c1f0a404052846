/*
 * Outcome of an attachment: either the file information or the dialog exception explaining the
 * failure.
 */
package ru.weldalix.chat.chatsdk.datasources.attachments

import ru.weldalix.chat.chatsdk.model.DialogException

import ru.weldalix.chat.chatsdk.model.FileInfo

sealed class AttachmentResult {

    data class Success(val fileInfo: FileInfo) : AttachmentResult()

    data class Failed(val reason: DialogException) : AttachmentResult()
}
