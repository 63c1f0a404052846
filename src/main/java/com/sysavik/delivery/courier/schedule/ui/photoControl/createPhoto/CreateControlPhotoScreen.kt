package com.sysavik.delivery.courier.schedule.ui.photoControl.createPhoto

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.sysavik.delivery.courier.schedule.presentation.uploadPhoto

import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.sdk.camera.ui.CameraWrapper

import kotlin.reflect.KClass

import kotlinx.coroutines.CoroutineScope

@Composable
fun CreateControlPhotoScreen(model: CreateControlPhotoViewModel) {
    // Read here because the SendPhoto handler runs in a coroutine outside composition, where
    // LocalContext cannot be read.
    val context = LocalContext.current

    // Handlers are keyed by side-effect class. Both back routes post BackButtonClicked, so the
    // view model alone decides what back does.
    BaseScreenStateRegister(
        model = model,
        handler = mapOf<KClass<out CreateControlPhotoScreenSideEffect>, suspend CoroutineScope.(CreateControlPhotoScreenSideEffect) -> Unit>(
            CreateControlPhotoScreenSideEffect.ResetCamera::class to {
                // Unfreeze the analyzer and restart the preview on the UI thread
                CameraWrapper.cameraFragment?.let { fragment ->
                    fragment.analyzer?.flag = false
                    fragment.activity?.runOnUiThread { fragment.startCamera() }
                }
            },
            CreateControlPhotoScreenSideEffect.SendPhoto::class to {
                // The map's lambdas take the base side-effect type, so this cast holds only
                // because the entry is keyed by SendPhoto.
                with(it as CreateControlPhotoScreenSideEffect.SendPhoto) {
                    context.uploadPhoto(uri, type, shiftId)
                }
            }
        ),
        onBackClick = {
            model.postEvent(CreateControlPhotoScreenEvent.BackButtonClicked)
        }
    )

    // Capture callbacks call view model methods directly, while button presses go through
    // postEvent.
    CreatePhotoScreen(
        state = model.stateFlow,
        controlPhotoType = model.controlPhotoType,
        onPhotoTacked = model::tackPhoto,
        onSetPhotoLoaded = model::setPhotoLoaded,
        onPhotoCaptureFailed = {
            model.postEvent(CreateControlPhotoScreenEvent.TakePhotoError)
        },
        qrCodeAnalyzer = {
            model.postEvent(CreateControlPhotoScreenEvent.TakePhotoError)
        },
        onSendPhoto = {
            model.postEvent(CreateControlPhotoScreenEvent.SendPhotoButtonClicked)
        },
        onRetakePhoto = {
            model.postEvent(CreateControlPhotoScreenEvent.RetakePhotoButtonClicked)
        },
        onBackPress = {
            model.postEvent(CreateControlPhotoScreenEvent.BackButtonClicked)
        }
    )
}
