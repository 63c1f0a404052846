/*
 * Entry composable for the incentives route, which gets its view model from Hilt, registers it
 * with the base screen lifecycle and passes its state flow to the content overload.
 */
package com.sysavik.delivery.courier.presentation.features.incentives.route

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister

@Composable
fun IncentivesRouteScreen(
    model: IncentivesRouteViewModel = hiltViewModel(),
) {
    BaseScreenStateRegister(
        model = model,
        onStart = remember(model) { { model.postEvent(IncentivesRouteScreenEvent.OnStart) } },
    )
    IncentivesRouteScreen(flow = model.stateFlow)
}
