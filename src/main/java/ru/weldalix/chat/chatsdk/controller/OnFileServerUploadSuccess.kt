/*
 * Deletes the local file behind an attached FileInfo by its uri.
 */
package ru.weldalix.chat.chatsdk.controller

import ru.weldalix.chat.chatsdk.model.FileInfo

private suspend fun InputController.onFileServerUploadSuccess(attachedFile: FileInfo) {
    fileController.deleteFile(attachedFile.uri)
}
