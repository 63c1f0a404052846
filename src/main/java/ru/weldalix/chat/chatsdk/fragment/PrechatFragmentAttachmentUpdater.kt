/*
 * Shows the upload view and binds the controller's attached file to it with the fragment's image
 * loader, or hides the view when nothing is attached.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.view.View

internal class PrechatFragmentAttachmentUpdater constructor(
    private val fragment: PrechatFragment
) : Runnable {

    override fun run() {
            val attachedFile = fragment.prechatController.attachedFile
            val fileUploadView = fragment.fileUploadView

            if (attachedFile != null) {
                fileUploadView?.visibility = View.VISIBLE

                // If the file reads as null on this second read, the method returns with the view
                // visible but unbound.
                fragment.prechatController.attachedFile?.let {
                    fragment.fileUploadView?.setFile(it, fragment.coilImageLoader)
                } ?: return
            } else {
                fileUploadView?.visibility = View.GONE

                return
            }
    }
}
