/*
 * Adapts the CameraX save callback to two lambdas. A failed save is logged and reported through
 * onErrorImageSave, and a successful save calls onImageSaved with the saved URI.
 */
package com.sysavik.delivery.courier.sdk.camera.ui

import android.net.Uri
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import com.sysavik.delivery.courier.sdk.logger.Logger

internal class TakePhotoCallback(
    private val onErrorImageSave: () -> Unit,
    private val onImageSaved: (Uri) -> Unit,
) : ImageCapture.OnImageSavedCallback {

    override fun onError(exception: ImageCaptureException) {
        Logger.error("SysavikCourierLog", exception)
        onErrorImageSave()
    }

    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        // A null savedUri is treated as a save error, so onImageSaved only ever receives a
        // non-null URI.
        when (val image = outputFileResults.savedUri) {
            null -> {
                onErrorImageSave()
            }
            else -> {
                onImageSaved(image)
            }
        }
    }
}
