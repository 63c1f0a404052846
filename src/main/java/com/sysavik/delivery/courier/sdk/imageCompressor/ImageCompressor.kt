/*
 * Shrinks an image file in place until it fits a configured byte limit, re-encoding it at falling
 * quality. compressImage reads its limits on the IO context, then loops: decode the file, encode
 * it into a .tmp sibling, and rename that over the original. The pass counter is an instance field
 * reset by each oversized call, so calls on one instance share it. Analytics receive the length
 * before and after.
 */
package com.sysavik.delivery.courier.sdk.imageCompressor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.sysavik.delivery.courier.core.configuration.data.repository.ImageCompressConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.sdk.imageCompressor.analytics.ImageCompressorAnalyticsEvents
import java.io.File
import java.io.FileOutputStream

class ImageCompressor(
    private val imageCompressConfigurationRepository: ImageCompressConfigurationRepositoryImpl,
    private val analytics: ImageCompressorAnalyticsEvents
) {
    private var iterator: Int = 0
    suspend fun compressImage(newFile: File) {
        withIOContext {
            // Missing settings fall back to 5 MiB, 10 passes and a quality step of 10.
            val maxFileSize = imageCompressConfigurationRepository.getMaxImageSize() ?: (1024L * 1024 * 5)
            val maxIteration = imageCompressConfigurationRepository.getMaxCompressIteration() ?: 10
            val compressionQualityStepSize =
                imageCompressConfigurationRepository.getCompressionQualityStepSize() ?: 10
            if (newFile.length() > maxFileSize) {
                analytics.imageCompressStarted(newFile.length())
                iterator = 0
                var quality = 100
                while (newFile.length() > maxFileSize && iterator < maxIteration) {
                    val bytesRelation = newFile.length().toFloat() / maxFileSize.toFloat()
                    // Files far over the limit lose quality faster. With a 5 MiB limit and a 13
                    // MiB file the ratio is 2.6 and the factor is 3, so pass 2 gets 100 - 2*10*3 =
                    // 40. Pass 0 always re-encodes at 100.
                    val huinyaChisla = when {
                        bytesRelation >= 2.5 -> 3
                        bytesRelation >= 2.0 -> 2
                        else -> 1
                    }
                    quality = 100 - iterator * compressionQualityStepSize * huinyaChisla
                    // Quality never goes below 10, however many passes run.
                    quality = if (quality < 10) 10 else quality
                    // Decode before replacing, since the file is the only source. Throws if it
                    // cannot be decoded.
                    val compressor = BitmapFactory.decodeFile(newFile.absolutePath)!!
                    // Any extension other than png is re-encoded as JPEG, and PNG output ignores
                    // quality.
                    val newFormat = if (newFile.extension.lowercase() == "png")
                        Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
                    newFile.parentFile?.mkdirs()
                    val tempFile = File(newFile.absolutePath + ".tmp")
                    var written = false
                    var outputStream: FileOutputStream? = null
                    try {
                        outputStream = FileOutputStream(tempFile.absolutePath)
                        written = compressor.compress(
                            newFormat,
                            quality,
                            outputStream
                        )
                    } finally {
                        outputStream?.flush()
                        outputStream?.close()
                        // A failed or thrown compress leaves no temp file behind.
                        if (!written) tempFile.delete()
                    }
                    // Stops with the original untouched when encoding fails.
                    if (!written) break
                    // The rename replaces the original only once the new bytes are fully written.
                    if (!tempFile.renameTo(newFile)) {
                        tempFile.delete()
                        break
                    }
                    iterator++
                }
                // Sent only when the file started oversized, and the count is the passes whose
                // rename succeeded.
                analytics.imageCompressFinished(newFile.length(), iterator)
            }
        }
    }

}
