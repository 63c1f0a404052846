package com.sysavik.delivery.courier.schedule.ui.shiftStatus.topBarExt

import androidx.compose.runtime.Composable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister

@Composable
fun TopBarShiftExt(
    model: TopBarShiftViewModel = hiltViewModel()
) {
    BaseScreenStateRegister(
        model,
        onReadyOnline = model::handleReadyOnline
    )
    // The shared state flow drives the bar, and the planned pause timeout goes to the model.
    TopBarShiftExt(model.stateFlow, model::onPlannedPauseTimeOut)
}
