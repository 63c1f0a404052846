/*
 * Drives an image viewer by fetching an image through ImageViewerInteractor and publishing the
 * result on conflated channels and state flows. imageViewerInteractor must be assigned before
 * either method is called, or the lateinit access throws. A download sets the loading flag to true
 * before the request and back to false in both callbacks. Sharing sends its result through the
 * separate callback classes and leaves the loading state unchanged.
 */
package ru.weldalix.chat.chatsdk.viewmodels

import android.app.Application
import android.net.Uri
import android.util.Log

import androidx.lifecycle.AndroidViewModel

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow

import ru.weldalix.chat.chatsdk.interactors.ImageViewerInteractor

class ImageViewerViewModel(application: Application) : AndroidViewModel(application) {
    internal lateinit var imageViewerInteractor: ImageViewerInteractor
    /**
     * A conflated channel keeps only the newest value, so trySend succeeds while the channel is
     * open and replaces any value not yet read.
     */
    val imageLoadedChannel = Channel<Uri>(Channel.CONFLATED)
    val imageErrorChannel = Channel<ImageViewerError>(Channel.CONFLATED)
    val imageSharedChannel = Channel<Uri>(Channel.CONFLATED)
    val loadingStateFlow = MutableStateFlow(false)
    val backButtonStateFlow = MutableStateFlow(false)

    fun startDownloadImage(imagePath: String) {
        loadingStateFlow.tryEmit(true)
        imageViewerInteractor.getImage(imagePath,
            {
                loadingStateFlow.tryEmit(false)
                imageLoadedChannel.trySend(it)
            },
            {
                Log.w(this::class.java.canonicalName, it)
                loadingStateFlow.tryEmit(false)
                imageErrorChannel.trySend(ImageViewerError.DownloadImageError)
            })
    }

    /**
     * Resolves the image (saved copy or download) and hands its content Uri to the share sheet.
     */
    fun shareImage(imagePath: String) {
        imageViewerInteractor.getImage(imagePath, ImageShareSuccessCallback(this), ImageShareErrorCallback(this))
    }
}
