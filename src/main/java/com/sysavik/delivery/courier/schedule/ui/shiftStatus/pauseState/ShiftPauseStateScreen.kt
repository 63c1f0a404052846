/*
 * Connects the pause-state shift screen to its Hilt view model. One remembered scaffold state
 * feeds the side-effect handler, the lifecycle registration and the stateless overload. That
 * overload gets the view model's shift state and pause-timer flows.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftStatus.pauseState

import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.ShiftStatusScreenEvent
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.getShiftStatusScreenSideEffectHandler

@Composable
fun ShiftPauseStateScreen(
    model: ShiftPauseStateViewModel = hiltViewModel(),
) {
    // Shared by all three calls below, so side-effect snackbars show on the scaffold the content
    // draws.
    val screenScaffoldState = rememberScaffoldState()
    val sideEffectHandler = getShiftStatusScreenSideEffectHandler(
        LocalContext.current,
        screenScaffoldState.snackbarHostState
    )

    BaseScreenStateRegister(
        model = model,
        onSideEffect = sideEffectHandler,
        state = screenScaffoldState.snackbarHostState,
        onResume = {
            model.postEvent(ShiftStatusScreenEvent.OnResume)
        }
    )

    // Ending the pause is sent as the shared primary-button event, not a pause-specific one.
    ShiftPauseStateScreen(
        shiftFlow = model.stateFlow,
        timerFlow = model.shiftPauseTimerFlow,
        state = screenScaffoldState,
        onEndPause = {
            model.postEvent(ShiftStatusScreenEvent.PrimaryButtonClicked)
        }
    )
}
