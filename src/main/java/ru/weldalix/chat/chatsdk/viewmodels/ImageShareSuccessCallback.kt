/*
 * Success callback for sharing, which passes the resolved Uri to the view model's
 * imageSharedChannel.
 */
package ru.weldalix.chat.chatsdk.viewmodels

import android.net.Uri

class ImageShareSuccessCallback(private val viewModel: ImageViewerViewModel) : (Uri) -> Unit {

    override fun invoke(uri: Uri) {
        viewModel.imageSharedChannel.trySend(uri)
    }

}
