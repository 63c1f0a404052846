/*
 * Connects the diagnostic view model to system events and then renders its state; by default Hilt
 * supplies the view model.
 */
package com.sysavik.delivery.courier.diagnostic.ui

import android.location.LocationManager

import androidx.compose.runtime.Composable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister

@Composable
internal fun DiagnosticScreen(
    model: DiagnosticViewModel = hiltViewModel()
) {
    // Each broadcast for the listed location-provider action is posted to the model as
    // SettingsUpdated, and each resume is posted as OnResume.
    BaseScreenStateRegister(
        model = model,
        actions = arrayOf(LocationManager.PROVIDERS_CHANGED_ACTION),
        onBroadcast = { _, _ -> model.postEvent(DiagnosticScreenEvent.SettingsUpdated) },
        onResume = { model.postEvent(DiagnosticScreenEvent.OnResume) }
    )
    // This resolves to another DiagnosticScreen overload that takes the state flow, not to this
    // function, since this one has no diagnosticListFlow parameter.
    DiagnosticScreen(diagnosticListFlow = model.stateFlow)
}
