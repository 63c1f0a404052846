/*
 * Lets the user pick any document with the system document picker. Each outcome goes to a
 * conflated channel: Success with the chosen URI, Cancel, or Failed when no activity can handle
 * the request. The launcher is registered while the object is constructed. By the androidx rule,
 * the datasource must therefore be created before the fragment is started.
 */
package ru.weldalix.chat.chatsdk.datasources.attachments

import android.content.ActivityNotFoundException
import android.util.Log

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import kotlinx.coroutines.channels.Channel

import ru.weldalix.chat.chatsdk.fragment.base.NChatBaseFragment
import ru.weldalix.chat.chatsdk.model.UnknownError

class FilesAttachmentDatasource(fragment: NChatBaseFragment) :
    IFilesAttachmentDatasource {

    // Only the latest request result is kept.
    val attachmentRequestChannel = Channel<FilesRequestResult>(Channel.CONFLATED)
    /**
     * The picker returns a null URI when the user backs out, and that is reported as Cancel.
     */
    val takeFileLauncher: ActivityResultLauncher<Array<String>> =
        fragment.registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            if (uri != null) {
                attachmentRequestChannel.trySend(FilesRequestResult.Success(uri))
            } else {
                attachmentRequestChannel.trySend(FilesRequestResult.Cancel)
            }
        }

    /**
     * A single MIME pattern that matches every type, so the picker offers all documents.
     */
    val selectableFilesRegex: Array<String> = arrayOf("*/*")

    override fun requestForAttachment() {
        try {
            takeFileLauncher.launch(selectableFilesRegex)
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, e)
            attachmentRequestChannel.trySend(FilesRequestResult.Failed(UnknownError))
        }
    }

    companion object {
        private val TAG = FilesAttachmentDatasource::class.java.canonicalName
    }
}
