/*
 * Decodes the incoming image bytes, shrinks the bitmap so neither side exceeds 1024 px while
 * keeping its aspect ratio, and re-encodes it through compressToBuffer. Any error, including
 * undecodable data, comes back as a failed Result from runCatching, and both bitmaps are recycled
 * in finally blocks whether or not encoding succeeds.
 */
package com.sysavik.delivery.courier.sdk.files.data

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.sysavik.delivery.courier.sdk.files.data.imageProcessors.ImageSize
import com.sysavik.delivery.courier.sdk.files.data.imageProcessors.compressToBuffer
import com.sysavik.delivery.courier.sdk.files.domain.transformer.ImageTransformation

import okio.Source
import okio.buffer

internal class ImageResizeTransformation(
    val transformation: ImageTransformation.Resize,
    source: TransformationSource
) : BaseTransformation(source) {

    @Suppress("DfaClassCastToPrimitive")
    override suspend fun transform(
        source: Source
    ): Result<Source> = runCatching {
        source.buffer().use {
            // The whole stream is read into memory because BitmapFactory decodes from a byte array
            // here; the buffered source is closed by use.
            val bytes = it.readByteArray()
            val originalBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                ?: throw IllegalArgumentException("Invalid or corrupted image data")

            try {
                val originalWidth = originalBitmap.width
                val originalHeight = originalBitmap.height

                val newSize: ImageSize = if (originalWidth > MAX_IMAGE_SIZE || originalHeight > MAX_IMAGE_SIZE) {
                    val ratio = originalWidth.toFloat() / originalHeight

                    // The left side is integer division and equals 1, so this picks the portrait
                    // case: 2048x4096 gives ratio 0.5 and 512x1024, while 4000x3000 gives ratio
                    // 1.33 and falls to 1024x768; a square 2000x2000 also takes the else branch,
                    // giving 1024x1024.
                    if (MAX_IMAGE_SIZE / MAX_IMAGE_SIZE > ratio) {
                        ImageSize(
                            width = (MAX_IMAGE_SIZE * ratio).toInt(),
                            height = MAX_IMAGE_SIZE
                        )
                    } else {
                        ImageSize(
                            width = MAX_IMAGE_SIZE,
                            height = (MAX_IMAGE_SIZE / ratio).toInt()
                        )
                    }
                } else {
                    // Images within the limit keep their size but are still rescaled and
                    // re-encoded below.
                    ImageSize(
                        width = originalWidth,
                        height = originalHeight
                    )
                }

                val scaledBitmap = Bitmap.createScaledBitmap(
                    originalBitmap,
                    newSize.width,
                    newSize.height,
                    true
                )

                try {
                    compressToBuffer(
                        bitmap = scaledBitmap
                    )
                } finally {
                    if (!scaledBitmap.isRecycled) scaledBitmap.recycle()
                }
            } finally {
                if (!originalBitmap.isRecycled) originalBitmap.recycle()
            }
        }
    }

    private companion object {
        // Largest allowed side of the resized image, in pixels
        const val MAX_IMAGE_SIZE = 1024
    }
}
