/*
 * Connects SubscriptionViewModel to a stateless SubscriptionScreen overload. State comes from the
 * model's stateFlow, and each user action becomes exactly one SubscriptionScreenEvent posted back
 * to the model. BaseScreenStateRegister also receives the model, with empty side-effect and
 * startup handlers.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription

import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister

@Composable
internal fun SubscriptionScreen(model: SubscriptionViewModel) {
    with(model) {
        // System back saves and leaves like the top bar's back button; refresh is wired in the
        // content below.
        BaseScreenStateRegister(
            model,
            onSideEffect = {},
            onBack = { postEvent(SubscriptionScreenEvent.BackButtonClicked) },
            onStartup = {},
        )

        // Named arguments select a different overload, so this is not a recursive call; the top
        // bar's back click and system back both post BackButtonClicked.
        SubscriptionScreen(
            flow = stateFlow,
            onNotificationsChange = { postEvent(SubscriptionScreenEvent.ToggleClicked) },
            onAreaClick = { postEvent(SubscriptionScreenEvent.AreaCardClicked) },
            onDaysOfWeekClick = { postEvent(SubscriptionScreenEvent.DaysOfWeekCardClicked) },
            onStartTimeClick = { postEvent(SubscriptionScreenEvent.TimeStartCardClicked) },
            onEndTimeClick = { postEvent(SubscriptionScreenEvent.TimeEndCardClicked) },
            onBackClick = { postEvent(SubscriptionScreenEvent.BackButtonClicked) },
            onRetry = { postEvent(SubscriptionScreenEvent.RefreshButtonClicked) },
        )
    }
}
