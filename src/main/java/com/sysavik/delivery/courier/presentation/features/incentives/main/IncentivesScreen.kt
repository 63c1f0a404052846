package com.sysavik.delivery.courier.presentation.features.incentives.main

import androidx.compose.runtime.Composable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister

@Composable
internal fun IncentivesScreen(
    model: IncentivesViewModel = hiltViewModel()
) {
    // Any broadcast with this action posts PushMessageReceived; its context and intent are
    // ignored.
    BaseScreenStateRegister(model, arrayOf("com.sysavik.delivery.courier.presentation.IncentivesNotificationReceived"),
        onBroadcastReceive = { _, _ -> model.postEvent(IncentivesScreenEvent.PushMessageReceived) },
        onBackPressed = { model.postEvent(IncentivesScreenEvent.BackButtonClicked) },
        onLifecycleStart = {
            model.postEvent(IncentivesScreenEvent.OnStart)
        }
    )

    val screenDataFlow = model.stateFlow
    // Retry posts OnStart, so it reruns the same path as each lifecycle start.
    IncentivesScreen(
        screenDataFlow,
        onRetryClick = { model.postEvent(IncentivesScreenEvent.OnStart) },
        onOpenLockerListener = { model.postEvent(IncentivesScreenEvent.BackButtonClicked) },
        onPublishLockEvent = { code -> model.postEvent(IncentivesScreenEvent.PublishLockEvent(code)) }
    )
}
