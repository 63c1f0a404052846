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
 * Wires the view model to broadcasts, side effects and toolbar callbacks, then hands its state
 * flows to the stateless overload below.
 */
@Composable
fun PhotoControlScreen(
    model: PhotoControlViewModel,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val scaffoldState = rememberScaffoldState()
    val dsAlertDialogState = rememberDsAlertDialogState()

    // Only the four actions listed here reach onScreenIntentHandler; an action added to the when
    // block must also be added to this array.
    BaseScreenStateRegister(
        model = model,
        // Broadcast actions the screen listens to
        screenEvents = arrayOf(
            "com.sysavik.delivery.courier.UploadPhotoError",
            "com.sysavik.delivery.courier.presentation.ShiftCancelledNotificationReceived",
            "com.sysavik.delivery.courier.presentation.ShiftExpiredNotificationReceived",
            "com.sysavik.delivery.courier.presentation.ShiftNotificationReceived",
        ),
        onScreenIntentHandler = { _, intent ->
            when (intent?.action) {
                "com.sysavik.delivery.courier.presentation.ShiftCancelledNotificationReceived",
                "com.sysavik.delivery.courier.presentation.ShiftExpiredNotificationReceived",
                "com.sysavik.delivery.courier.presentation.ShiftNotificationReceived",
                -> {
                    // Cancelled, expired and regular shift notifications all collapse into one
                    // event, so the view model cannot tell them apart.
                    model.postEvent(ShiftMessageReceived)
                }

                "com.sysavik.delivery.courier.UploadPhotoError" -> {
                    // The broadcast callback is not a coroutine, so the side effect is posted from
                    // the screen's scope, which is cancelled when the screen leaves composition.
                    scope.launch {
                        model.postSideEffect(ShowUploadPhotoError)
                    }
                }
            }
        },
        onSideEffectHandlers = mapOf(
            StopUploadPhotos::class to { _, _ ->
                val intent = Intent(context.applicationContext, UploadPhotoService::class.java)
                intent.action = "com.magtnit.delivery.courier.ACTION_STOP_SERVICE"
                // With this action, startService delivers the intent to the running service's
                // onStartCommand; if the service is not running, Android starts it just to handle
                // the stop intent.
                context.startService(intent)
            },
            ShowUploadPhotoError::class to { _, _ ->
                scope.launch {
                    val message = context.getString(R.string.photo_control__upload_error)
                    // showSnackbar suspends until the snackbar is dismissed, and a second call
                    // waits for the current one, so repeated errors queue rather than replace each
                    // other.
                    scaffoldState.snackbarHostState.showSnackbar(message)
                }
            },
            SendPhoto::class to { _, safeSideEffect ->
                safeSideEffect as SendPhoto
                context.uploadPhoto(
                    photoUri = safeSideEffect.uri,
                    photoType = safeSideEffect.type,
                    shiftId = safeSideEffect.shiftId,
                )
            },
            ShowSnackbar::class to { _, safeSideEffect ->
                safeSideEffect as ShowSnackbar
                scope.launch {
                    // Launched separately so this handler returns immediately while the snackbar
                    // is still showing.
                    scaffoldState.snackbarHostState.showSnackbar(
                        message = safeSideEffect.message,
                    )
                }
            },
            ShowConfirmationAlertDialog::class to { _, safeSideEffect ->
                val action = (safeSideEffect as ShowConfirmationAlertDialog).action
                // A null confirmation still opens the dialog: the title stays null and the message
                // and both button labels become empty strings.
                dsAlertDialogState.apply {
                    show = true
                    title = action.confirmation?.title
                    message = action.confirmation?.message ?: ""
                    positiveButtonText = action.confirmation?.confirmButton ?: ""
                    negativeButtonText = action.confirmation?.cancelButton ?: ""
                }
            },
        ),
        snackbarHostStateDelegate = scaffoldState.snackbarHostState,
        onBackButtonClicked = {
            model.postEvent(BackButtonClicked)
        },
        onScreenStarted = {
            context.sendBroadcast(Intent("com.sysavik.delivery.courier.UploadPhotoScreenShowed"))
        },
        onScreenStopped = model::onScreenStopped,
        toolbarAction = {
            ToolbarAction(
                iconRes = R.drawable.ic_dots,
                onClick = {
                    context.sendBroadcast(Intent(IntentAction.ActionBarClicked))
                },
            )
        },
    )

    // The stateless overload receives flows rather than values, so it collects them itself and
    // recomposes on each emission.
    PhotoControlScreen(
        screenState = model.stateFlow,
        primaryButtonState = model.photoControlPrimaryButtonStateFlow,
        photoStateMap = model.photoStateMap,
        dsAlertDialogState = dsAlertDialogState,
        scaffoldState = scaffoldState,
        onPhotoItemClicked = { model.postEvent(PhotoItemClicked(it)) },
        onRetryButtonClicked = { model.postEvent(RetryUploadButtonClicked(it)) },
        onRotateControlPhoto = model::rotateControlPhoto,
        onPhotoItemErrorLoadByUri = {
                type ->
            model.postEvent(PhotoItemErrorLoadByUri(type))
        },
        onPhotoRotated = model::onPhotoRotated,
        onNegativeAlertDialogButtonClicked = {
            model.postEvent(NegativeAlertDialogButtonClicked)
        },
        onPrimaryAlertDialogButtonClicked = model::onPrimaryAlertDialogButtonClicked,
    )
}
