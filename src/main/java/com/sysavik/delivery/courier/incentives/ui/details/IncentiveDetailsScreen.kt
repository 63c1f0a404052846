/*
 * Connects an IncentiveDetailsViewModel to the screen. It registers a broadcast receiver and back
 * and start callbacks, each of which posts a screen event to the model, and then renders the
 * stateless screen from the model's state flow.
 */
package com.sysavik.delivery.courier.incentives.ui.details

import androidx.compose.runtime.Composable

import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister

@Composable
internal fun IncentiveDetailsScreen(
    model: IncentiveDetailsViewModel
) = with(model) {
    BaseScreenStateRegister(
        this,
        arrayOf("com.sysavik.delivery.courier.presentation.IncentivesNotificationReceived"),
        { context, intent ->
            when (intent?.action) {
                "com.sysavik.delivery.courier.presentation.IncentivesNotificationReceived" -> {
                    postEvent(IncentiveDetailsScreenEvent.PushMessageReceived)
                }

                else -> {
                    // nothing to do
                }
            }
        },
        onBack = { postEvent(IncentiveDetailsScreenEvent.BackButtonClicked) },
        onStart = { postEvent(IncentiveDetailsScreenEvent.OnStart) },
    )
    IncentiveDetailsScreen(
        flow = stateFlow,
        onBackClick = { postEvent(IncentiveDetailsScreenEvent.BackButtonClicked) },
    )
}
