/*
 * Runnable that replaces the camera view with a still frame: it shows the bitmap in imageView,
 * mirrors it for the front lens and hides the preview, so it must run on the UI thread.
 */
package com.sysavik.delivery.courier.sdk.camera.ui

import android.graphics.Bitmap
import android.view.View
import androidx.camera.core.CameraSelector

internal class ShowCapturedImage(
    private val fragment: CameraFragment,
    private val bitmap: Bitmap,
) : Runnable {

    override fun run() {
        fragment.binding.imageView.apply {
            setImageBitmap(bitmap)
            rotationY = when (fragment.cameraSelector) {
                CameraSelector.LENS_FACING_FRONT -> 180f
                else -> 0f
            }
            visibility = View.VISIBLE
        }
        fragment.binding.previewView.visibility = View.INVISIBLE
    }
}
