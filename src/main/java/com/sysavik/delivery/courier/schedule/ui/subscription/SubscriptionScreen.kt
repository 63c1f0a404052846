package com.sysavik.delivery.courier.schedule.ui.subscription

import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister

@Composable
internal fun SubscriptionScreen(model: SubscriptionViewModel) {
    with(model) {
        // Refresh is wired both here and in the content below. Both post the same event, so the
        // view model handles one path.
        BaseScreenStateRegister(
            model,
            onClickRefreshButton = { postEvent(SubscriptionScreenEvent.RefreshButtonClicked) },
        )

        // Each callback only posts an event, and the view model decides what follows.
        SubscriptionScreen(
            subscription = stateFlow,
            onClickToggle = { postEvent(SubscriptionScreenEvent.ToggleClicked) },
            onClickAreaCard = { postEvent(SubscriptionScreenEvent.AreaCardClicked) },
            onClickDaysOfWeekCard = { postEvent(SubscriptionScreenEvent.DaysOfWeekCardClicked) },
            onClickTimeStartCard = { postEvent(SubscriptionScreenEvent.TimeStartCardClicked) },
            onClickTimeEndCard = { postEvent(SubscriptionScreenEvent.TimeEndCardClicked) },
            onClickBackButton = { postEvent(SubscriptionScreenEvent.BackButtonClicked) },
            onClickRefreshButton = { postEvent(SubscriptionScreenEvent.RefreshButtonClicked) },
        )
    }
}
