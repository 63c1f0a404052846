/*
 * Turns screen input into view model events: the broadcast, back and start hooks go through
 * BaseScreenStateRegister, and refresh, back and item clicks go to the overload that receives the
 * model's state flow.
 */
package com.sysavik.delivery.courier.presentation.features.incentives.main

import androidx.compose.runtime.Composable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister

@Composable
internal fun IncentivesScreen(
    model: IncentivesViewModel = hiltViewModel()
) {
    // Any broadcast with the listed action posts PushMessageReceived and ignores both callback
    // arguments.
    BaseScreenStateRegister(model, arrayOf("com.sysavik.delivery.courier.presentation.IncentivesNotificationReceived"),
        onBroadcast = { _, _ -> model.postEvent(IncentivesScreenEvent.PushMessageReceived) },
        onBack = { model.postEvent(IncentivesScreenEvent.BackButtonClicked) },
        onStart = {
            model.postEvent(IncentivesScreenEvent.OnStart)
        }
    )

    val screenDataFlow = model.stateFlow
    // The back click posts the same BackButtonClicked event as the system back hook above.
    IncentivesScreen(
        screenDataFlow,
        onRefresh = { model.postEvent(IncentivesScreenEvent.RefreshButtonClicked) },
        onBackClick = { model.postEvent(IncentivesScreenEvent.BackButtonClicked) },
        onItemClick = { id -> model.postEvent(IncentivesScreenEvent.OnItemClick(id)) }
    )
}
