/*
 * Entry composable that takes its model from Hilt, registers a resume handler posting OnResume,
 * then renders the indicator from the model's state flow.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftStatus.shiftIndicator

import androidx.compose.runtime.Composable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.ShiftStatusScreenEvent

@Composable
fun ShiftIndicator(
    model: ShiftIndicatorViewModel = hiltViewModel()
) {
    BaseScreenStateRegister(
        model = model,
        onResume = { model.postEvent(ShiftStatusScreenEvent.OnResume) }
    )

    // The named flow argument selects the stateless overload, which receives no callbacks.
    ShiftIndicator(
        flow = model.stateFlow
    )
}
