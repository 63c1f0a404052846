/*
 * Downloads an image through Coil and stores it as a PNG in the pictures directory, naming the
 * file from the url's md5 so ImageViewerLocalDataSource can later find it under the same name.
 * Results arrive through callbacks: a file, null when the drawable is not a bitmap, or an
 * IOException.
 */
package ru.weldalix.chat.chatsdk.datasources

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import coil.ImageLoader
import coil.request.ImageRequest
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import ru.weldalix.chat.chatsdk.activity.ImageViewerActivity
import ru.weldalix.chat.chatsdk.util.AndroidFileUtils
import ru.weldalix.chat.chatsdk.util.ext.md5

class ImageViewerNetworkDataSource constructor(
    val context: ImageViewerActivity,
    coilImageLoader: ImageLoader,
) {
    private val coilImageLoader: ImageLoader = coilImageLoader

    // Saves the bitmap as a PNG named after the md5 of its url in the pictures directory
    @Throws(IOException::class)
    internal fun getLocalBitmapFile(url: String, bitmap: Bitmap): File {
        val file = File(
            AndroidFileUtils.getPicturesExternalPath(context),
            "image_${url.md5()}.png"
        )

        // Opened before the try block, so if the file cannot be created the exception propagates
        // straight away and there is nothing to delete.
        val outputStream = FileOutputStream(file)
        try {
            outputStream.use {
                // PNG is lossless, so the quality value 90 has no effect; use closes the stream
                // even when compress throws.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, it)
            }
        } catch (e: Exception) {
            // Removes the partly written file so a later lookup does not find a broken image, then
            // rethrows the exception.
            file.delete()
            throw e
        }

        return file
    }

    /**
     * Loads the image with the chat's image loader and saves it as a file (see getLocalBitmapFile).
     */
    fun getImage(url: String, onResult: (File?) -> Unit, onError: (Exception) -> Unit) {
        // allowHardware(false) keeps the decoded image a software bitmap. onSuccess reports null,
        // not an error, when the drawable is not a BitmapDrawable.
        val request = ImageRequest.Builder(context)
            .data(url)
            .allowHardware(false)
            .target(
                onSuccess = { drawable ->
                    val bitmap = (drawable as? BitmapDrawable)?.bitmap
                    try {
                        onResult(bitmap?.let { getLocalBitmapFile(url, it) })
                    } catch (e: IOException) {
                        onError(e)
                    }
                },
                onError = { onError(IOException("Image loading failed: $url")) }
            )
            .build()
        // Returns at once; the callbacks run later, when Coil finishes.
        coilImageLoader.enqueue(request)
    }
}
