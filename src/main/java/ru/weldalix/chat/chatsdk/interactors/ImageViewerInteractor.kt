/*
 * Turns an image URL into a content Uri served through FileProvider, trying the local data source
 * first and the network data source only when the local one yields no file. The first Uri produced
 * is cached in imageUri, and every later call returns it at once. The activity is held as the
 * Context behind a weak reference, and if it is gone when the local result arrives, no callback
 * runs at all. Errors reported by either data source are passed straight to onError.
 */
package ru.weldalix.chat.chatsdk.interactors

import android.content.Context
import android.net.Uri

import androidx.core.content.FileProvider

import java.io.File
import java.lang.ref.WeakReference

import ru.weldalix.chat.chatsdk.activity.ImageViewerActivity
import ru.weldalix.chat.chatsdk.datasources.ImageViewerLocalDataSource
import ru.weldalix.chat.chatsdk.datasources.ImageViewerNetworkDataSource
import ru.weldalix.chat.chatsdk.util.Utils

public class ImageViewerInteractor(
    activity: ImageViewerActivity,
    private val imageViewerLocalDataSource: ImageViewerLocalDataSource,
    private val imageViewerNetworkDataSource: ImageViewerNetworkDataSource
) {
    private var imageUri: Uri? = null
    /**
     * A weak reference lets the activity be garbage collected while a load is still pending.
     */
    private val weakContext: WeakReference<Context> = WeakReference(activity)

    public fun getImage(
        url: String,
        onSuccess: (uri: Uri) -> Unit,
        onError: (throwable: Exception) -> Unit
    ) {
        // The local copy lets the mutable property be smart-cast to non-null.
        val imageUri = imageUri
        // The cached Uri is returned whatever url is passed, even if it differs from the first
        // one.
        return if (imageUri != null) onSuccess(imageUri)
        else {
            imageViewerLocalDataSource.getImage(
                url = url,
                onResult = { image: File? ->
                    if (weakContext.get() != null) {
                        // Catches exceptions from FileProvider.getUriForFile, which throws
                        // IllegalArgumentException for a file outside its configured paths.
                        try {
                            if (image != null) {
                                // The context is read again and can be null if it was collected
                                // after the check above, which leads to the error branch below.
                                val context = weakContext.get()
                                this.imageUri =
                                    context?.let {
                                        FileProvider.getUriForFile(
                                            it,
                                            Utils.getFileProviderAuthority(it),
                                            image
                                        )
                                    }
                                this.imageUri?.let { uri ->
                                    onSuccess(uri)
                                } ?: run {
                                    val throwable =
                                        Exception("ImageViewer returns nullable imageUri.")
                                    onError(throwable)
                                }
                            } else
                                imageViewerNetworkDataSource.getImage(
                                    url = url,
                                    onResult = { file ->
                                        if (file == null) {
                                            val throwable =
                                                Exception("NetworkDataSource returns nullable file.")
                                            onError(throwable)
                                        } else {
                                            // There is no earlier liveness check on this path, so
                                            // a collected context shows up here only as a null Uri
                                            // and the error below.
                                            val context = weakContext.get()
                                            this.imageUri =
                                                context?.let {
                                                    FileProvider.getUriForFile(
                                                        it,
                                                        Utils.getFileProviderAuthority(it),
                                                        file
                                                    )
                                                }
                                            // Caching here means that later getImage calls skip
                                            // both data sources.
                                            this.imageUri?.let { uri ->
                                                onSuccess(uri)
                                            } ?: run {
                                                val throwable =
                                                    Exception("ImageViewer returns nullable imageUri.")
                                                onError(throwable)
                                            }
                                        }
                                    },
                                    onError = onError
                                )
                        } catch (exception: Exception) {
                            onError(exception)
                        }
                    }
                },
                onError = onError
            )
        }
    }
}
