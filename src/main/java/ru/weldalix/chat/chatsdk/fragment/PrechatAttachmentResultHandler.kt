/*
 * Routes the outcome of an attachment pick into the prechat form. A success stores the file info
 * on the fragment's prechat controller and then signals a form change. A failure becomes an error
 * toast, or, for missing permissions, a new photo or video permission request. The handler keeps
 * no state besides the fragment it reads through.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.util.Log

import ru.weldalix.chat.chatsdk.datasources.attachments.AttachmentResult
import ru.weldalix.chat.chatsdk.model.AttachmentType
import ru.weldalix.chat.chatsdk.model.ExtraFileSize
import ru.weldalix.chat.chatsdk.model.HardwareCameraProblem
import ru.weldalix.chat.chatsdk.model.NoPermissions
import ru.weldalix.chat.chatsdk.model.OpenFileError
import ru.weldalix.chat.chatsdk.model.UnknownError
import ru.weldalix.chat.chatsdk.model.errors.CameraOpenError
import ru.weldalix.chat.chatsdk.model.errors.FileOpenError
import ru.weldalix.chat.chatsdk.model.errors.FileSizeError

class PrechatAttachmentResultHandler(private val fragment: PrechatFragment) {
    fun handle(result: AttachmentResult) {
        when (result) {
            is AttachmentResult.Success -> {
                val controller = fragment.prechatController
                // Assigned first, so onFormChanged on the next line runs with the new file already
                // set.
                controller.attachedFile = result.fileInfo
                controller.onFormChanged()
            }
            is AttachmentResult.Failed -> {
                val reason = result.reason
                when (reason) {
                    // An unknown failure shows the same FileOpenError toast as OpenFileError
                    // below.
                    UnknownError -> {
                        fragment.showCommonErrorToastMessage(FileOpenError)
                    }
                    is NoPermissions -> {
                        // Only PHOTO and VIDEO start a permission request, and any other type is
                        // dropped without a message. A null handler also skips the request.
                        when (reason.attachmentType) {
                            AttachmentType.PHOTO -> fragment.photoCameraPermissionsHandler?.requirePermissions()
                            AttachmentType.VIDEO -> fragment.videoCameraPermissionsHandler?.requirePermissions()
                            else -> {}
                        }
                    }
                    HardwareCameraProblem -> {
                        // The log tag is the fragment's class name, not this handler's.
                        Log.e(
                            "ru.weldalix.chat.chatsdk.fragment.PrechatFragment",
                            "Try open camera but device has not hardware feature camera"
                        )
                        fragment.showCommonErrorToastMessage(CameraOpenError)
                    }
                    OpenFileError -> {
                        fragment.showCommonErrorToastMessage(FileOpenError)
                    }
                    is ExtraFileSize -> {
                        // The limit reported by the failure is passed into the error, so the
                        // message is built from it.
                        fragment.showCustomErrorToastMessage(FileSizeError(reason.maxFileSize))
                    }
                }
            }
        }
    }
}
