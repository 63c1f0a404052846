/*
 * Decodes image bytes into a bitmap, rotates it with a matrix when the angle is nonzero, and
 * re-encodes it as JPEG through compressToBuffer. Nested try/finally blocks recycle both bitmaps
 * after encoding, whether encoding succeeds or throws.
 */
package com.sysavik.delivery.courier.sdk.files.data.imageProcessors

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import okio.Buffer

/**
 * Поворачивает изображение на определённый угол и конвертирует в Buffer
 * @param sourceBytes массив байтов исходного изображения
 * @param rotationAngle угол поворота
 * @return Buffer с обработанным изображением
 */
internal fun applyRotationTransformation(
    sourceBytes: ByteArray,
    rotationAngle: Float
): Buffer {
    // decodeByteArray returns null for undecodable bytes, and error turns that into an
    // IllegalStateException before any bitmap needs recycling.
    val sourceBitmap = BitmapFactory.decodeByteArray(sourceBytes, 0, sourceBytes.size)
        ?: error("Failed to decode image from byte array")

    try {
        val transformedBitmap = if (rotationAngle != 0f) {
            val matrix = Matrix().apply { postRotate(rotationAngle) }
            // Builds a new filtered bitmap with the rotated bounds, so rotating a 400x300 image by
            // 90 degrees gives a 300x400 result.
            Bitmap.createBitmap(
                sourceBitmap, 0, 0,
                sourceBitmap.width, sourceBitmap.height,
                matrix, true
            )
        } else {
            // With an angle of 0, the same object is reused, so the inner finally recycles the
            // source and the outer isRecycled check stops a second recycle.
            sourceBitmap
        }

        try {
            return compressToBuffer(transformedBitmap)
        } finally {
            if (!transformedBitmap.isRecycled) {
                transformedBitmap.recycle()
            }
        }
    } finally {
        if (!sourceBitmap.isRecycled) {
            sourceBitmap.recycle()
        }
    }
}
