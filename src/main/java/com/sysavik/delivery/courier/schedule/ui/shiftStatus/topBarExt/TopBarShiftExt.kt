package com.sysavik.delivery.courier.schedule.ui.shiftStatus.topBarExt

import androidx.compose.runtime.Composable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.ShiftStatusScreenEvent

@Composable
fun TopBarShiftExt(
    model: TopBarShiftViewModel = hiltViewModel()
) {
    BaseScreenStateRegister(
        model,
        onResume = { model.postEvent(ShiftStatusScreenEvent.OnResume) }
    )
    // The shared state flow drives the bar, and a tap goes to the model as the primary button.
    TopBarShiftExt(model.stateFlow) { model.postEvent(ShiftStatusScreenEvent.PrimaryButtonClicked) }
}
