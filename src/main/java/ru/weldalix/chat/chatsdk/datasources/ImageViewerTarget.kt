/*
 * Coil target that saves a loaded image through ImageViewerNetworkDataSource.getLocalBitmapFile
 * and passes the file to onSuccess. Load failures go to onError, while save failures and drawables
 * that are not BitmapDrawable go to onBitmapError, so the caller can tell the two cases apart.
 */
package ru.weldalix.chat.chatsdk.datasources

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import coil.target.Target
import java.io.File
import java.io.IOException

internal class ImageViewerTarget(
    private val onError: (e: Exception?) -> Unit,
    private val onSuccess: (file: File?) -> Unit,
    private val source: ImageViewerNetworkDataSource,
    private val url: String,
    private val onBitmapError: (e: Exception?) -> Unit,
) : Target {

    /**
     * Nothing is done when loading starts.
     */
    override fun onStart(placeholder: Drawable?) {}

    override fun onError(error: Drawable?) {
        onError(Exception("Error while loading image: Drawable is $error"))
    }


    override fun onSuccess(result: Drawable) {
        if (result is BitmapDrawable) {
            val bitmap = result.bitmap

            try {
                onSuccess(source.getLocalBitmapFile(url, bitmap))
            } catch (e: IOException) {
                onBitmapError(e)
            }
        } else {
            onBitmapError(
                Exception("Error while loading bitmap. Drawable is not a BitmapDrawable.")
            )
        }
    }

}
