/*
 * Reads the state once per call and starts at most one launch. The permission and result callbacks
 * make the state changes; this function changes the state only when the URI is missing.
 */
package com.sysavik.delivery.courier.chat.messages.ui.componets.menu

import android.Manifest
import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

import com.sysavik.delivery.courier.chat.messages.ui.models.attachmentmenu.CameraLauncher

// Advances the camera flow: asks for the permission, then launches the camera with the prepared URI.
internal fun handleCameraState(
    launcherState: MutableState<CameraLauncher.State>,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    tempPhotoUri: MutableState<Uri?>,
    cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
) {
    when (launcherState.value) {
        // The state stays Requesting until the permission callback replaces it.
        CameraLauncher.State.Requesting -> permissionLauncher.launch(Manifest.permission.CAMERA)
        CameraLauncher.State.ReadyToLaunch -> {
            val uri = tempPhotoUri.value
            // A missing URI ends the flow at None instead of launching the camera with no target.
            if (uri != null) cameraLauncher.launch(uri)
            else launcherState.value = CameraLauncher.State.None
        }
        CameraLauncher.State.None -> {}
    }
}
