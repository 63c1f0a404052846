/*
 * Reads the image bytes, derives a rotation angle from the EXIF orientation tag, adds the
 * requested angle, and rotates the image through applyRotationTransformation unless the sum is
 * zero. Any failure, including cancellation found at the start, ends as a failed Result from
 * runCatching.
 */
package com.sysavik.delivery.courier.sdk.files.data

import android.media.ExifInterface

import com.sysavik.delivery.courier.sdk.files.data.imageProcessors.applyRotationTransformation
import com.sysavik.delivery.courier.sdk.files.domain.transformer.ImageTransformation

import kotlinx.coroutines.ensureActive

import kotlin.coroutines.coroutineContext

import okio.Buffer
import okio.Source
import okio.buffer

internal class ImageRotateTransformation(
    val transformation: ImageTransformation.Rotate,
    source: TransformationSource
) : BaseTransformation(source) {

    override suspend fun transform(
        source: Source
    ): Result<Source> = runCatching {
        // Stops early if the coroutine was cancelled before the image is read.
        coroutineContext.ensureActive()

        source.buffer().use {
            val byteArray = it.readByteArray()

            // Читаем текущую ориентацию через ExifInterface
            val exifOrientation = byteArray.inputStream().use { input ->
                ExifInterface(input).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
            }

            // Преобразуем EXIF ориентацию в угол поворота
            val exifRotation = when (exifOrientation) {
                // A missing tag reads as ORIENTATION_NORMAL and, like any unlisted value, maps to
                // 0.
                ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                ExifInterface.ORIENTATION_FLIP_VERTICAL -> 180f
                ExifInterface.ORIENTATION_TRANSPOSE -> 90f
                ExifInterface.ORIENTATION_TRANSVERSE -> -90f
                else -> 0f
            }

            // Общий угол поворота с учётом EXIF и трансформации
            val totalRotation = transformation.angle + exifRotation

            // The sum is not reduced modulo 360, so angle 90 with ORIENTATION_ROTATE_270 gives 360
            // and still goes through rotation; only an exact 0 returns the original bytes
            // unchanged in a fresh Buffer.
            if (totalRotation == 0f) {
                Buffer().apply { write(byteArray, 0, byteArray.size) }
            } else {
                applyRotationTransformation(
                    sourceBytes = byteArray,
                    rotationAngle = totalRotation
                )
            }
        }
    }
}
