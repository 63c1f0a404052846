/*
 * Records a video through CaptureVideoContract into a URI the caller supplies and posts the
 * outcome to a conflated channel: Success, Cancel, or Failed when no activity can handle the
 * request. The size limit is handed to the contract unchanged at construction. The launcher is
 * registered at that same point, so the instance must exist before the fragment starts. Success
 * carries no URI, so the consumer must keep the one it passed to requestForAttachment.
 */
package ru.weldalix.chat.chatsdk.datasources.attachments

import android.content.ActivityNotFoundException
import android.net.Uri
import android.util.Log

import androidx.activity.result.ActivityResultLauncher

import kotlinx.coroutines.channels.Channel

import ru.weldalix.chat.chatsdk.datasources.attachments.contracts.CaptureVideoContract
import ru.weldalix.chat.chatsdk.fragment.base.NChatBaseFragment
import ru.weldalix.chat.chatsdk.model.UnknownError

class VideoAttachmentDatasource(
    fragment: NChatBaseFragment,
    maxVideoSizeLimitMb: Int
) : IMediaAttachmentDatasource {

    // Only the latest request result is kept.
    val attachmentRequestChannel = Channel<MediaRequestResult>(Channel.CONFLATED)

    val captureVideoLauncher: ActivityResultLauncher<Uri> =
        fragment.registerForActivityResult(CaptureVideoContract(maxVideoSizeLimitMb)) {
            // A true result from the contract is reported as Success, and false as Cancel.
            if (it) {
                attachmentRequestChannel.trySend(MediaRequestResult.Success)
            } else {
                attachmentRequestChannel.trySend(MediaRequestResult.Cancel)
            }
        }

    override fun requestForAttachment(temporaryFileUri: Uri) {
        try {
            captureVideoLauncher.launch(temporaryFileUri)
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, e)
            attachmentRequestChannel.trySend(MediaRequestResult.Failed(UnknownError))
        }
    }

    companion object {
        private val TAG = VideoAttachmentDatasource::class.java.canonicalName
    }
}
