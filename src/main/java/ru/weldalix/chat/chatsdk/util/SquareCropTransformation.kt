/*
 * Coil transformation that cuts out the centered square of the shorter side and scales it up so
 * its side equals the longer side. targetSize is not used, and every instance shares one cache
 * key.
 */
package ru.weldalix.chat.chatsdk.util

import android.graphics.Bitmap
import android.graphics.Matrix

import coil.transform.Transformation

class SquareCropTransformation : Transformation {
    override val cacheKey: String
        get() = SquareCropTransformation::class.java.simpleName

    override suspend fun transform(input: Bitmap, targetSize: coil.size.Size): Bitmap {
        val size = input.width.coerceAtMost(input.height)
        // Example: 200x100 gives size 100, scale 2, x 50 and y 0, producing a 200x200 result.
        val scale = input.width.coerceAtLeast(input.height).toFloat() / size.toFloat()

        val x = (input.width - size) / 2
        val y = (input.height - size) / 2

        val matrix = Matrix().apply { postScale(scale, scale) }
        return Bitmap.createBitmap(input, x, y, size, size, matrix, true)
    }
}
