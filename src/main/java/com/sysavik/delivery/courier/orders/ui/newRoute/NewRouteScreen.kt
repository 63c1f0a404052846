/*
 * Connects the new-route screen to its view model. A remembered handler turns CloseScreen into a
 * navigation callback, and turns ShowConfirmationAlertDialog into filled-in alert dialog state.
 * BaseScreenStateRegister passes side effects to that handler and posts OnCreate at startup. The
 * state flow, snackbar and dialog state then go to NewRouteScreenContent, whose positive button
 * posts PositiveAlertDialogButtonClicked back to the model.
 */
package com.sysavik.delivery.courier.orders.ui.newRoute

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.orders.ui.newRoute.model.NewRouteNavEvent
import com.sysavik.delivery.courier.orders.ui.newRoute.model.NewRouteScreenEvent
import com.sysavik.delivery.courier.orders.ui.newRoute.model.NewRouteScreenSideEffect
import com.sysavik.delivery.courier.sdk.ds.components.state.DsLoadDataErrorBottomSheetState
import com.sysavik.delivery.courier.sdk.ds.components.rememberDsAlertDialogState

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun NewRouteScreen(
    model: NewRouteViewModel,
    modifier: Modifier = Modifier,
    onNavEvent: (NewRouteNavEvent) -> Unit,
    errorContent: @Composable (Throwable) -> Unit = { DsLoadDataErrorBottomSheetState(onClick = { model.postEvent(NewRouteScreenEvent.HideButtonClicked) }) },
    content: @Composable () -> Unit = {}
) {
    val snackbarState = remember { SnackbarHostState() }

    val alertDialogState = rememberDsAlertDialogState()

    // Keyed on onNavEvent and alertDialogState, so a new navigation callback or dialog state
    // rebuilds the lambda; the CoroutineScope argument is ignored.
    val sideEffectHandler: suspend (CoroutineScope, NewRouteScreenSideEffect) -> Unit =
        remember(onNavEvent, alertDialogState) {
            { _, sideEffect ->
                when (sideEffect) {
                    NewRouteScreenSideEffect.CloseScreen -> {
                        onNavEvent(NewRouteNavEvent.CloseScreen)
                    }

                    is NewRouteScreenSideEffect.ShowConfirmationAlertDialog -> {
                        with(alertDialogState) {
                            isShow = true
                            title = sideEffect.action.confirmation?.title
                            // When confirmation is null, title becomes null, while the message and
                            // both button texts fall back to an empty string.
                            message = sideEffect.action.confirmation?.message ?: ""
                            positiveButtonText = sideEffect.action.confirmation?.confirmButton ?: ""
                            negativeButtonText = sideEffect.action.confirmation?.cancelButton ?: ""
                        }
                    }
                }
            }
        }

    BaseScreenStateRegister(
        model = model,
        onSideEffect = { sideEffect -> sideEffectHandler(this, sideEffect as NewRouteScreenSideEffect) },
        state = snackbarState,
        onStartup = remember(model) {
            { model.postEvent(NewRouteScreenEvent.OnCreate) }
        },
    )

    // The flow is passed on as is, without being collected in this function.
    val state = model.stateFlow

    // Remembered per model, so recompositions reuse the same callback until the model changes.
    val onPositiveButtonClicked = remember(model) {
        { model.postEvent(NewRouteScreenEvent.PositiveAlertDialogButtonClicked) }
    }

    NewRouteScreenContent(
        state,
        snackbarState,
        alertDialogState,
        onPositiveButtonClicked,
        errorContent,
        content,
    )
}
