/*
 * Connects the control-photo capture screen to its view model. Every callback from
 * CreatePhotoScreen, whether a button press, a capture result or an image or camera failure,
 * becomes a CreateControlPhotoScreenEvent posted to the model. The model answers with side
 * effects, which BaseScreenStateRegister passes to the handler here. That handler can restart the
 * shared camera, upload the captured file, or show an error toast. System back and the on-screen
 * back button post the same BackButtonClicked event.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.createPhoto

import android.widget.Toast
import com.sysavik.delivery.courier.R
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.sysavik.delivery.courier.schedule.presentation.uploadPhoto

import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.sdk.camera.ui.CameraWrapper

import kotlin.reflect.KClass

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun CreateControlPhotoScreen(model: CreateControlPhotoViewModel) {
    // Read once per composition; the side-effect handler uses this context for both the upload and
    // the toast.
    val context = LocalContext.current

    BaseScreenStateRegister(
        model = model,
        onSideEffect = { sideEffect ->
            when (sideEffect) {
                // If CameraWrapper holds no camera fragment, the reset does nothing.
                CreateControlPhotoScreenSideEffect.ResetCamera -> {
                    // Unfreeze the analyzer and restart the preview on the UI thread
                    CameraWrapper.cameraFragment?.let { fragment ->
                        fragment.analyzer?.flag = false
                        // startCamera is queued on the activity's UI thread; a fragment with no
                        // activity skips the restart while its analyzer flag is still cleared.
                        fragment.activity?.runOnUiThread { fragment.startCamera() }
                    }
                }
                is CreateControlPhotoScreenSideEffect.SendPhoto -> with(sideEffect) {
                    // The model supplies uri, type and shiftId; the upload itself is started
                    // through a Context extension rather than inside the model.
                    context.uploadPhoto(uri, type, shiftId)
                }
                // Image-load and camera failures both post TakePhotoError, so they end in this
                // same short toast.
                CreateControlPhotoScreenSideEffect.ShowErrorSnackbar -> Toast.makeText(
                    context,
                    R.string.photo_control__take_photo_error,
                    Toast.LENGTH_SHORT,
                ).show()
            }
        },
        onBack = {
            model.postEvent(CreateControlPhotoScreenEvent.BackButtonClicked)
        },
        onStartup = {},
    )

    // Capture callbacks and button presses all go through postEvent.
    CreatePhotoScreen(
        stateFlow = model.stateFlow,
        photoType = model.controlPhotoType,
        onPhotoTaken = { model.postEvent(CreateControlPhotoScreenEvent.PhotoTacked(it)) },
        onImageLoaded = { model.postEvent(CreateControlPhotoScreenEvent.PhotoFileLoaded) },
        onImageError = {
            model.postEvent(CreateControlPhotoScreenEvent.TakePhotoError)
        },
        onCameraError = {
            model.postEvent(CreateControlPhotoScreenEvent.TakePhotoError)
        },
        onSendClick = {
            model.postEvent(CreateControlPhotoScreenEvent.SendPhotoButtonClicked)
        },
        onRetakeClick = {
            model.postEvent(CreateControlPhotoScreenEvent.RetakePhotoButtonClicked)
        },
        onBackClick = {
            model.postEvent(CreateControlPhotoScreenEvent.BackButtonClicked)
        }
    )
}
