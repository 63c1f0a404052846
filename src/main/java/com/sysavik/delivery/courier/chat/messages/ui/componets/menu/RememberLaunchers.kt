/*
 * Turns activity-result launchers into state-driven objects. A screen sets a launcher's state, a
 * LaunchedEffect keyed on that state performs the launch, and result handlers report
 * ChatScreenEvents through the given callbacks. The picker uses GetContent for files and
 * PickVisualMedia otherwise. The camera first requests the permission, then TakePicture writes
 * into a temporary URI held in Compose state.
 */
package com.sysavik.delivery.courier.chat.messages.ui.componets.menu

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.sysavik.delivery.courier.chat.messages.ui.ChatScreenEvent
import com.sysavik.delivery.courier.chat.messages.ui.models.attachmentmenu.CameraLauncher
import com.sysavik.delivery.courier.chat.messages.ui.models.attachmentmenu.PickerLauncher

/**
 * Document and gallery pickers: setting the launcher's state opens the matching picker, and the
 * picked file or image is reported through the given callbacks.
 */
@Composable
internal fun rememberPickerLauncher(
    onFile: (ChatScreenEvent) -> Unit,
    onImages: (ChatScreenEvent) -> Unit,
): PickerLauncher {
    // remember keeps one PickerLauncher across recompositions. Creating a new one each time would
    // lose the state that triggers a launch.
    val pickerLauncher = remember { PickerLauncher() }
    val fileLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent(), FileSelectedHandler(pickerLauncher, onFile)
    )
    val mediaLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.PickVisualMedia(), ImagesSelectedHandler(onImages, pickerLauncher)
    )
    val state = pickerLauncher.state.value
    // Keyed on the state value, so the effect restarts only when the state changes, and setting
    // the same state again launches nothing. Every state other than File passes the media
    // launcher.
    LaunchedEffect(state) {
        launchPickerRequest(pickerLauncher, if (state == PickerLauncher.State.File) fileLauncher else mediaLauncher)
    }
    return pickerLauncher
}

/**
 * The camera: launch() asks for the camera permission, then takes a photo into a cache file that
 * is reported as a selected image.
 */
@Composable
internal fun rememberCameraLauncher(onEvent: (ChatScreenEvent) -> Unit): CameraLauncher {
    val context = LocalContext.current
    val launcherState: MutableState<CameraLauncher.State> = remember { mutableStateOf(CameraLauncher.State.None) }
    // This URI state is shared by the permission callback, the camera result handler and the
    // effect below. The handler can therefore report the file that the camera wrote.
    val tempPhotoUri: MutableState<Uri?> = remember { mutableStateOf(null) }
    val cameraLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.TakePicture(), CameraResultHandler(tempPhotoUri, onEvent, launcherState)
    )
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(), PermissionGrantedCallback(tempPhotoUri, context, launcherState)
    )
    // Restarts whenever launcherState changes, so each state change moves the camera flow one step
    // further.
    LaunchedEffect(launcherState.value) {
        handleCameraState(launcherState, permissionLauncher, tempPhotoUri, cameraLauncher)
    }
    // The returned requester holds only launcherState. Launching works by changing that state,
    // which restarts the effect above.
    return remember { CameraPermissionRequester(launcherState) }
}
