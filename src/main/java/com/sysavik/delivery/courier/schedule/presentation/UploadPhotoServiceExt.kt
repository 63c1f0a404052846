/*
 * Packs the photo uri as a string, the type's server value and the shift id into an intent, then
 * starts the upload service as a foreground service.
 */
package com.sysavik.delivery.courier.schedule.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.ControlPhotoType

/**
 * Starts [UploadPhotoService] uploading the photo at [photoUri] as the control photo [photoType] of the shift.
 */
fun Context.uploadPhoto(photoUri: Uri, photoType: ControlPhotoType, shiftId: Long) {
    val intent = Intent(this, UploadPhotoService::class.java).apply {
        action = "com.magtnit.delivery.courier.ACTION_START_UPLOAD"
        putExtra("com.magtnit.delivery.courier.EXTRA_FILE_URI", photoUri.toString())
        putExtra("com.magtnit.delivery.courier.EXTRA_PHOTO_TYPE", photoType.value)
        putExtra("com.magtnit.delivery.courier.EXTRA_SHIFT_ID", shiftId)
    }
    // On API 26 and above this calls startForegroundService, so the service must call
    // startForeground soon after it starts; below 26 it is a plain startService.
    ContextCompat.startForegroundService(this, intent)
}
