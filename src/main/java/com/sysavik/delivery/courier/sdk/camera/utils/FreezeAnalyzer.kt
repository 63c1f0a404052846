package com.sysavik.delivery.courier.sdk.camera.utils

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

/**
 * Freezes the preview on the shot: once [flag] is set (the shutter was pressed), the next frame is
 * turned upright into a bitmap and handed to [onFreeze], once. Clearing [flag] lets the next shot
 * freeze again. Every frame is closed, so the analysis keeps running.
 */
internal class FreezeAnalyzer(
    private val onFreeze: (Bitmap) -> Unit,
) : ImageAnalysis.Analyzer {

    @Volatile
    var flag: Boolean = false
        set(value) {
            field = value
            if (!value) frozen = false
        }

    @Volatile
    private var frozen = false

    override fun analyze(image: ImageProxy) {
        image.use { frame ->
            if (!flag || frozen) return
            frozen = true
            val bitmap = frame.toBitmap()
            val rotation = Matrix().apply { postRotate(frame.imageInfo.rotationDegrees.toFloat()) }
            onFreeze(Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, rotation, true))
        }
    }
}
