/*
 * Connects the slot details screen to its view model. Navigation results, action clicks, map
 * clicks and dialog confirmations become SlotDetailsScreenEvent values posted to the model. The
 * model's state flow and its confirmation side effect drive the stateless SlotDetailsScreen
 * overload. The remembered snackbar host and alert dialog state are shared between the side-effect
 * registration and the rendered screen. A ShowConfirmationAlertDialog effect makes
 * getSideEffectHandler build a new dialog state that is shown at once. The dialog's positive
 * button posts AlertDialogPositiveButtonClicked and then hides the dialog.
 */
package com.sysavik.delivery.courier.schedule.ui.slotDetails

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs.SlotDetailsScreenArgs
import com.sysavik.delivery.courier.core.navigation.args.OnNavigationArgsReceive
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.sdk.ds.components.DsAlertDialogState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

@Composable
fun SlotDetailsScreen(model: SlotDetailsViewModel, args: Flow<SlotDetailsScreenArgs>) {
    val snackbarHostState = remember { SnackbarHostState() }
    // The side-effect handler replaces this state as a whole, and the screen receives it as
    // alertState.
    var alertDialogState by remember { mutableStateOf(DsAlertDialogState()) }
    
    // A result returned from another screen, such as a chosen reject reason and its optional
    // comment, is passed to the model unchanged as an event.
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
    // Only ShowConfirmationAlertDialog has a handler in this map. The handler's cast would throw
    // ClassCastException if any other effect reached it.
    BaseScreenStateRegister(
        model,
        mapOf(
            SlotDetailsScreenSideEffect.ShowConfirmationAlertDialog::class to getSideEffectHandler { alertDialogState = it }
        ),
        snackbarHostState
    )
    // onLocation receives longitude first, and the named arguments map each value to the matching
    // event field.
    SlotDetailsScreen(
        slotState = model.stateFlow,
        snackbarHostState = snackbarHostState,
        alertState = alertDialogState,
        onAction = { model.postEvent(SlotDetailsScreenEvent.ActionButtonClicked(it)) },
        onLocation = { longitude, latitude ->
            // A start point without coordinates has nothing to navigate to.
            if (latitude != null && longitude != null) model.postEvent(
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
    show: (DsAlertDialogState) -> Unit
): suspend CoroutineScope.(SlotDetailsScreenSideEffect) -> Unit = { effect ->
    val action = (effect as SlotDetailsScreenSideEffect.ShowConfirmationAlertDialog).action
    // The dialog's texts are fixed at construction, so a new shown state replaces the old one.
    val confirmation = action.confirmation
    show(
        DsAlertDialogState(
            title = confirmation?.title,
            message = confirmation?.message ?: "",
            positiveButtonText = confirmation?.confirmButton ?: "",
            negativeButtonText = confirmation?.cancelButton ?: "",
            isShow = true,
        )
    )
}
