/*
 * Takes a photo with the system camera into a URI the caller supplies. The outcome goes to a
 * conflated channel: Success when the picture was saved, Cancel otherwise, or Failed when no
 * camera activity exists. Success carries no URI, so the consumer must keep the one it passed in.
 * The launcher is registered during construction, so the instance must exist before the fragment
 * starts.
 */
package ru.weldalix.chat.chatsdk.datasources.attachments

import android.content.ActivityNotFoundException
import android.net.Uri
import android.util.Log

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import kotlinx.coroutines.channels.Channel

import ru.weldalix.chat.chatsdk.fragment.base.NChatBaseFragment
import ru.weldalix.chat.chatsdk.model.UnknownError

class PhotoAttachmentDatasource(fragment: NChatBaseFragment) :
    IMediaAttachmentDatasource {

    // Only the latest request result is kept.
    val attachmentRequestChannel = Channel<MediaRequestResult>(Channel.CONFLATED)

    val takePhotoLauncher: ActivityResultLauncher<Uri> =
        fragment.registerForActivityResult(ActivityResultContracts.TakePicture()) {
            // TakePicture yields true only when the image was saved. Any false result, including a
            // user cancel, becomes Cancel.
            if (it) {
                attachmentRequestChannel.trySend(MediaRequestResult.Success)
            } else {
                attachmentRequestChannel.trySend(MediaRequestResult.Cancel)
            }
        }

    override fun requestForAttachment(temporaryFileUri: Uri) {
        try {
            takePhotoLauncher.launch(temporaryFileUri)
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, e)
            attachmentRequestChannel.trySend(MediaRequestResult.Failed(UnknownError))
        }
    }

    companion object {
        private val TAG = PhotoAttachmentDatasource::class.java.canonicalName
    }
}
