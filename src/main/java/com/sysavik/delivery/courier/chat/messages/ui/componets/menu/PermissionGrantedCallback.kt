/*
 * Permission callback in the camera flow. On grant, it creates a temporary JPEG in the cache
 * directory, gets a content URI for it through FileProvider, stores that URI in tempPhotoUri and
 * advances the state to ReadyToLaunch. On denial, it returns the state to None, so no file is
 * created.
 */
package com.sysavik.delivery.courier.chat.messages.ui.componets.menu

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider

import com.sysavik.delivery.courier.chat.messages.ui.models.attachmentmenu.CameraLauncher

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// On granted camera permission, prepares a temp file URI for the photo and marks the camera ready.
internal class PermissionGrantedCallback(
    private val tempPhotoUri: MutableState<Uri?>,
    private val context: Context,
    private val launcherState: MutableState<CameraLauncher.State>,
) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            // The name pattern is day_month_year_hourminutesecond in the default locale.
            val timeStamp = SimpleDateFormat("dd_MM_yyyy_HHmmss", Locale.getDefault()).format(Date())
            // createTempFile adds its own unique part to the name, so two grants within the same
            // second still get separate files.
            val file = File.createTempFile("camera_$timeStamp", ".jpg", context.cacheDir)
            // The authority is the package name plus ".provider". It must match a FileProvider
            // declared for the cache path, or getUriForFile throws.
            val uri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.provider", file
            )
            tempPhotoUri.value = uri
            launcherState.value = CameraLauncher.State.ReadyToLaunch
        } else {
            launcherState.value = CameraLauncher.State.None
        }
    }
}
