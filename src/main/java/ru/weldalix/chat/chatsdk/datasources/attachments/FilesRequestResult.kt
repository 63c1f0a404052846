package ru.weldalix.chat.chatsdk.datasources.attachments

import android.net.Uri

import androidx.transition.PathMotion

/**
 * Outcome of a document pick: chosen URI, failure reason, or cancel.
 */
sealed class FilesRequestResult {

    data class Success(val uri: Uri) : FilesRequestResult()

    data class Failed(val reason: PathMotion) : FilesRequestResult()

    object Cancel : FilesRequestResult()
}
