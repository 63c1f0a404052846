/*
 * Failure callback for sharing an image. It logs the exception under the view model's class name,
 * then offers ShareImageError to the view model's conflated error channel.
 */
package ru.weldalix.chat.chatsdk.viewmodels

import android.util.Log

class ImageShareErrorCallback(private val viewModel: ImageViewerViewModel) : (Exception) -> Unit {

    override fun invoke(exception: Exception) {
        Log.w(ImageViewerViewModel::class.java.canonicalName, exception)
        viewModel.imageErrorChannel.trySend(ImageViewerError.ShareImageError)
    }
}
