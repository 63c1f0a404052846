/*
 * Connects the photo control screen to its view model. Platform broadcasts and lifecycle callbacks
 * become events posted to the model, and side effects the model emits become Android actions:
 * stopping the upload service, starting uploads, showing snackbars or filling the confirmation
 * dialog. BaseScreenStateRegister gets the receiver actions, the side-effect handler and the
 * lifecycle hooks. The stateless PhotoControlScreen overload draws the content from the model's
 * flows and turns user input back into events. The scaffold state, coroutine scope and dialog
 * state are created once here and passed to both calls, so the side-effect handler and the
 * rendered content act on the same snackbar host and dialog.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.main

import android.content.Intent
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.schedule.presentation.UploadPhotoService
import com.sysavik.delivery.courier.schedule.presentation.uploadPhoto
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.PhotoControlScreenEvent.BackButtonClicked
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.PhotoControlScreenEvent.NegativeAlertDialogButtonClicked
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.PhotoControlScreenEvent.PhotoItemClicked
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.PhotoControlScreenEvent.PhotoItemErrorLoadByUri
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.PhotoControlScreenEvent.RetryUploadButtonClicked
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.PhotoControlScreenEvent.ShiftMessageReceived
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.PhotoControlScreenSideEffect.SendPhoto
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.PhotoControlScreenSideEffect.ShowConfirmationAlertDialog
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.PhotoControlScreenSideEffect.ShowSnackbar
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.PhotoControlScreenSideEffect.ShowUploadPhotoError
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.PhotoControlScreenSideEffect.StopUploadPhotos
import com.sysavik.delivery.courier.sdk.ds.components.rememberDsAlertDialogState
import kotlinx.coroutines.launch

/**
 * Stateful entry point that holds only the remembered holders below and sends every user and
 * system input through the model.
 */
@Composable
internal fun PhotoControlScreen(
    model: PhotoControlViewModel,
) {
    // Used to send broadcasts, resolve strings and start the upload service.
    val context = LocalContext.current
    // Tied to this composition, so snackbar coroutines launched from side effects are cancelled
    // when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Its snackbarHostState is the state handed to BaseScreenStateRegister and the one shown by
    // the content, so every snackbar here goes through one host.
    val scaffoldState = rememberScaffoldState()
    // Remembered so the dialog stays open across recompositions; the side-effect handler only
    // writes to it, and the same instance is handed to the content.
    val dsAlertDialogState = rememberDsAlertDialogState()

    // Only the four actions listed here reach onBroadcast; an action added to the when block must
    // also be added to this array.
    BaseScreenStateRegister(
        model = model,
        actions = arrayOf(
            "com.sysavik.delivery.courier.UploadPhotoError",
            "com.sysavik.delivery.courier.presentation.ShiftCancelledNotificationReceived",
            "com.sysavik.delivery.courier.presentation.ShiftExpiredNotificationReceived",
            "com.sysavik.delivery.courier.presentation.ShiftNotificationReceived",
        ),
        onBroadcast = { _, intent ->
            when (intent.action) {
                "com.sysavik.delivery.courier.presentation.ShiftCancelledNotificationReceived",
                "com.sysavik.delivery.courier.presentation.ShiftExpiredNotificationReceived",
                "com.sysavik.delivery.courier.presentation.ShiftNotificationReceived",
                -> {
                    // Any shift push may end the shift, so the view model checks it again.
                    model.postEvent(ShiftMessageReceived)
                }

                "com.sysavik.delivery.courier.UploadPhotoError" -> {
                    // The upload service failed in the background: the error is shown as a side
                    // effect, like the ones the view model posts.
                    model.postSideEffectNow(ShowUploadPhotoError)
                }
            }
        },
        onSideEffect = { sideEffect ->
            when (sideEffect) {
                // The service is stopped by sending a stop action to the explicit service
                // component instead of calling stopService, so the request arrives through the
                // service's own start-command handling.
                StopUploadPhotos -> {
                    val intent = Intent(context.applicationContext, UploadPhotoService::class.java)
                    intent.action = "com.magtnit.delivery.courier.ACTION_STOP_SERVICE"
                    context.startService(intent)
                }

                // showSnackbar suspends until the snackbar is dismissed, so it runs in a launched
                // coroutine and does not block the side-effect handler; a later snackbar waits for
                // this one.
                ShowUploadPhotoError -> scope.launch {
                    val message = context.getString(R.string.photo_control__upload_error)
                    scaffoldState.snackbarHostState.showSnackbar(message)
                }

                is SendPhoto -> context.uploadPhoto(
                    photoUri = sideEffect.uri,
                    photoType = sideEffect.type,
                    shiftId = sideEffect.shiftId,
                )

                is ShowSnackbar -> scope.launch {
                    // Unlike the upload error, this text comes already resolved in the side
                    // effect.
                    scaffoldState.snackbarHostState.showSnackbar(
                        message = sideEffect.message,
                    )
                }

                is ShowConfirmationAlertDialog -> {
                    // The dialog is opened by changing the shared state; the user's choice returns
                    // to the model as a positive or negative button event from the content.
                    val action = sideEffect.action
                    dsAlertDialogState.apply {
                        isShow = true
                        title = action.confirmation?.title
                        // Missing confirmation text falls back to empty strings for the message
                        // and both buttons, while the title stays null; an action with no
                        // confirmation shows a dialog with empty text and a null title.
                        message = action.confirmation?.message ?: ""
                        positiveButtonText = action.confirmation?.confirmButton ?: ""
                        negativeButtonText = action.confirmation?.cancelButton ?: ""
                    }
                }
            }
        },
        state = scaffoldState.snackbarHostState,
        showExitFromTheApplicationSnackbar = false,
        onStartup = {},
        onStart = {
            // The upload service shows its own notifications only while this screen is hidden.
            context.sendBroadcast(Intent("com.sysavik.delivery.courier.UploadPhotoScreenShowed"))
        },
        onResume = { model.postEvent(PhotoControlScreenEvent.OnResume) },
        onStop = {
            context.sendBroadcast(Intent("com.sysavik.delivery.courier.UploadPhotoScreenHied"))
        },
    )

    // Draws the screen through the stateless overload; each callback only posts the matching
    // event, so every decision stays in the view model.
    PhotoControlScreen(
        screenData = model.stateFlow,
        primaryButtonUiDelegate = model.photoControlPrimaryButtonStateFlow,
        photoMap = model.photoStateMap,
        dialogState = dsAlertDialogState,
        scaffoldState = scaffoldState,
        onTakePhoto = { model.postEvent(PhotoItemClicked(it)) },
        onRetryUpload = { model.postEvent(RetryUploadButtonClicked(it)) },
        onShowErrorState = { model.postEvent(PhotoControlScreenEvent.PhotoItemErrorStateShowed(it)) },
        onImageError = { type -> model.postEvent(PhotoItemErrorLoadByUri(type)) },
        onDialogConfirm = { model.postEvent(PhotoControlScreenEvent.PositiveAlertDialogButtonClicked) },
        onDialogDismiss = { model.postEvent(NegativeAlertDialogButtonClicked) },
        onBackClick = { model.postEvent(BackButtonClicked) },
    )
}
