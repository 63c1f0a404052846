/*
 * Two singleton errors for the image viewer's error channel: download failure and share failure.
 */
package ru.weldalix.chat.chatsdk.viewmodels

sealed class ImageViewerError {
    object DownloadImageError : ImageViewerError()
    object ShareImageError : ImageViewerError()
}
