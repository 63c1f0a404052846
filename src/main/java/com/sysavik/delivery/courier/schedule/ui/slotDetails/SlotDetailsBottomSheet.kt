package com.sysavik.delivery.courier.schedule.ui.slotDetails

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs.SlotDetailsScreenArgs
import com.sysavik.delivery.courier.core.navigation.args.OnNavigationArgsReceive
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.sdk.ds.components.DsAlertDialogState
import com.sysavik.delivery.courier.sdk.ds.components.rememberDsAlertDialogState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

@Composable
fun SlotDetailsScreen(model: SlotDetailsViewModel, args: Flow<SlotDetailsScreenArgs>) {
    // Remembered so the same host survives recomposition; the state register and the screen share
    // it.
    val snackbarHostState = remember { SnackbarHostState() }
    // The side-effect handler opens this dialog and the positive-button callback closes it.
    val alertDialogState = rememberDsAlertDialogState()
    
    // A reject reason chosen on another screen comes back through navigation args and is forwarded
    // to the model as an event.
    OnNavigationArgsReceive(args) {
        when (it) {
            is SlotDetailsScreenArgs.SlotRejectReasonSelected -> {
                model.postEvent(
                    SlotDetailsScreenEvent.SlotRejectReasonSelected(
                        reasonCode = it.reasonCode, comment = it.comment
                    )
                )
            }
        }
    }
    // The handler casts every effect to ShowConfirmationAlertDialog, so it must stay registered
    // under that key only.
    BaseScreenStateRegister(
        model,
        mapOf(
            SlotDetailsScreenSideEffect.ShowConfirmationAlertDialog::class to getSideEffectHandler(alertDialogState)
        ),
        snackbarHostState
    )
    // The positive click posts its event first, then hides the dialog.
    SlotDetailsScreen(
        state = model.stateFlow,
        snackbarHostState = snackbarHostState,
        alertDialogState = alertDialogState,
        onActionButtonClick = { model.postEvent(SlotDetailsScreenEvent.ActionButtonClicked(it)) },
        onNavButtonClick = { latitude, longitude ->
            model.postEvent(
                SlotDetailsScreenEvent.NavButtonClicked(latitude = latitude, longitude = longitude)
            )
        },
        onAlertDialogPositiveButtonClicked = {
            model.postEvent(SlotDetailsScreenEvent.AlertDialogPositiveButtonClicked)
            alertDialogState.isShow = false
        }
    )
}

// Fills the alert dialog from the action's confirmation texts and shows it.
private fun getSideEffectHandler(
    alertDialogState: DsAlertDialogState
): suspend CoroutineScope.(SlotDetailsScreenSideEffect) -> Unit = { effect ->
    val action = (effect as SlotDetailsScreenSideEffect.ShowConfirmationAlertDialog).action
    alertDialogState.isShow = true
    val confirmation = action.confirmation
    alertDialogState.title = confirmation?.title
    alertDialogState.message = confirmation?.message ?: ""
    alertDialogState.positiveButtonText = confirmation?.confirmButton ?: ""
    alertDialogState.negativeButtonText = confirmation?.cancelButton ?: ""
}
