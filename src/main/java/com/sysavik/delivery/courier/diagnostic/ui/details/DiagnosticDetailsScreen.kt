/*
 * Connects the diagnostic details view model to the platform and to the UI. Location provider
 * changes and screen resume become SettingsUpdated and OnResume events. The content renders the
 * model's state flow, and the back button posts OnBackButtonClick.
 */
package com.sysavik.delivery.courier.diagnostic.ui.details

import android.location.LocationManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.diagnostic.ui.DiagnosticScreenEvent

@Composable
fun DiagnosticDetailsScreen(screenViewModel: DiagnosticDetailsViewModel) {
    BaseScreenStateRegister(
        screenViewModel,
        actions = arrayOf(LocationManager.PROVIDERS_CHANGED_ACTION),
        onBroadcast = { _, _ ->
            screenViewModel.postEvent(DiagnosticScreenEvent.SettingsUpdated)
        },
        onResume = { screenViewModel.postEvent(DiagnosticScreenEvent.OnResume) },
    )
    DiagnosticDetailsScreenContent(
        contentFlow = screenViewModel.stateFlow,
        onBackButtonClick = remember(screenViewModel) {
            { screenViewModel.postEvent(DiagnosticScreenEvent.OnBackButtonClick) }
        },
    )
}
