/*
 * Draws the planned-pause sheet: a centered title and a full-width cancel button, inside a
 * container fed with the screen-state flow. It holds no state of its own, and the click is
 * forwarded through onCancelClick.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftStatus.plannedPause

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.components.CourierSurfaceContainer
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.ui.core.model.ActiveShiftUi
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheet
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheetDefaultTitle
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton

import kotlinx.coroutines.flow.StateFlow

@Composable
fun PlannedPauseScreen(
    stateFlow: StateFlow<ScreenState<ActiveShiftUi?>>,
    snackbarHostState: SnackbarHostState,
    onCancelClick: () -> Unit
) {
    // The state flow is only handed to the container; nothing inside the lambda reads the
    // ActiveShiftUi value, so the sheet looks the same for any shift.
    CourierSurfaceContainer(flow = stateFlow) {

        // The sheet body is left empty, so only the title and the footer button show, and
        // snackbars appear through the shared host state.
        DsBottomSheet(
            snackbarHostState = snackbarHostState,
            title = {

                DsBottomSheetDefaultTitle(
                    stringResource(R.string.shift_pause__pause_is_planned__title),
                    Modifier.fillMaxWidth(),
                    TextAlign.Center,
                )
            },
            content = {},
            footer = {
                DsMainButton(
                    onClick = onCancelClick,
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.shift_pause__cancel_pause),
                )
            }
        )
    }
}
