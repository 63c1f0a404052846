/*
 * Builds the take-pause bottom sheet around a Hilt-supplied view model. The model is registered
 * with a snackbar host so its side effects go to the shift-status handler. The screen renders the
 * model's state flow, and the primary button posts PrimaryButtonClicked back to the model.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftStatus.takePause

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.ShiftStatusScreenEvent
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.getShiftStatusScreenSideEffectHandler

@Composable
fun TakeShiftPauseBottomSheet(
    model: TakeShiftPauseViewModel = hiltViewModel()
) {
    // remember keeps one host across recompositions, and the register and the screen share this
    // same instance.
    val scaffoldState = remember { SnackbarHostState() }

    // The handler is built from the current composition Context.
    BaseScreenStateRegister(
        model = model,
        onSideEffect = getShiftStatusScreenSideEffectHandler(LocalContext.current, null),
        state = scaffoldState
    )

    TakeShiftPauseScreen(
        screenState = model.stateFlow,
        // Orders still to deliver hold the pause back, which the sheet warns about.
        freezeSeconds = model.ordersCount,
        hostState = scaffoldState,
        takePause = { model.postEvent(ShiftStatusScreenEvent.PrimaryButtonClicked) }
    )
}
