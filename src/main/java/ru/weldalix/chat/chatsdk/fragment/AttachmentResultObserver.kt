/*
 * Passes the outcome of an attachment pick to the fragment. A success stores the file on the input
 * controller and refreshes the form. Each failure reason instead becomes an error message or a
 * camera permission request, and a missing camera is also logged.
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

class AttachmentResultObserver(
    private val fragment: ChatConversationFragment
) {

    fun onResult(result: AttachmentResult) {
        when (result) {
            is AttachmentResult.Success -> {
                fragment.inputController.apply {
                    // The file is stored before onFormChanged so that the form refresh already
                    // sees the new attachment.
                    fragment.inputController.attachedFile = result.fileInfo
                    fragment.inputController.onFormChanged()
                }
            }
            is AttachmentResult.Failed -> {
                when (result.reason) {
                    // An unknown failure shows the same file-open message as OpenFileError.
                    UnknownError -> {
                        fragment.showErrorMessage(FileOpenError)
                    }
                    is NoPermissions -> {
                        // Only photo and video types ask for permissions again; a missing
                        // permission for any other attachment type is silently ignored.
                        when (result.reason.attachmentType) {
                            AttachmentType.PHOTO -> fragment.photoCameraPermissionsHandler.requirePermissions()
                            AttachmentType.VIDEO -> fragment.videoCameraPermissionsHandler.requirePermissions()
                            else -> {}
                        }
                    }

                    HardwareCameraProblem -> {
                        Log.e(TAG, "Try open camera but device has not hardware feature camera")
                        fragment.showErrorMessage(CameraOpenError)
                    }
                    OpenFileError -> {
                        fragment.showErrorMessage(FileOpenError)
                    }
                    is ExtraFileSize -> {
                        fragment.showErrorMessage(
                            FileSizeError(
                                maxSize = result.reason.maxFileSize
                            )
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Log lines are tagged with the fragment's class name, not this class.
         */
        private val TAG = ChatConversationFragment::class.java.name
    }
}
