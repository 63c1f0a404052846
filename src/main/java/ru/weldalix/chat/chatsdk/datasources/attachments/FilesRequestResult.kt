/*
 * Outcome of a document pick: the chosen URI, a dialog exception on failure, or a cancellation
 * carrying no data.
 */
package ru.weldalix.chat.chatsdk.datasources.attachments

import android.net.Uri

import ru.weldalix.chat.chatsdk.model.DialogException

sealed class FilesRequestResult {

    data class Success(val uri: Uri) : FilesRequestResult()

    data class Failed(val reason: DialogException) : FilesRequestResult()

    object Cancel : FilesRequestResult()
}
