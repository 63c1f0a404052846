/*
 * Shows the planned-pause bottom sheet for a view model supplied by Hilt. The register and the
 * sheet share one snackbar state, and the sheet's cancel button calls the model's primary-button
 * handler.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftStatus.plannedPause

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.getShiftStatusScreenSideEffectHandler

@Composable
fun PlannedPauseBottomSheet(
    model: PlannedPauseViewModel = hiltViewModel(),
) {
    // remember keeps one SnackbarHostState across recompositions, so the register and the sheet
    // below always use the same instance.
    val snackbarHostState = remember {
        SnackbarHostState()
    }

    BaseScreenStateRegister(
        model = model,
        onSideEffect = getShiftStatusScreenSideEffectHandler(context = LocalContext.current, null),
        state = snackbarHostState,
    )

    PlannedPauseScreen(
        stateFlow = model.stateFlow,
        snackbarHostState = snackbarHostState,
        onCancelClick = { model.handlePrimaryButton() },
    )
}
