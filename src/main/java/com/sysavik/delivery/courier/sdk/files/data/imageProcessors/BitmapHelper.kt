/*
 * Encodes a bitmap as JPEG at quality 100 into an in-memory stream, then copies those bytes into
 * an Okio Buffer for the rotation step.
 */
package com.sysavik.delivery.courier.sdk.files.data.imageProcessors

import android.graphics.Bitmap
import okio.Buffer
import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * Выполняет проверку результата и конвертирует Bitmap в Buffer
 */
internal fun compressToBuffer(bitmap: Bitmap): Buffer {
    val buffer = Buffer()
    ByteArrayOutputStream().use { stream ->
        val success = bitmap.compress(
            Bitmap.CompressFormat.JPEG,
            100,
            stream
        )

        // A false return from compress becomes an IOException, so a failed encode surfaces as an
        // exception rather than as a partial buffer.
        if (!success) {
            throw IOException("Bitmap compression failed")
        }

        buffer.write(stream.toByteArray())
    }
    return buffer
}
