/*
 * A reusable no-argument callback that tells the held view model its refresh button was clicked.
 */
package com.sysavik.delivery.courier.schedule.domain.model.shift

import com.sysavik.delivery.courier.schedule.ui.subscription.SubscriptionScreenEvent
import com.sysavik.delivery.courier.schedule.ui.subscription.SubscriptionViewModel

/**
 * Because it implements () -> Unit, it can be passed anywhere a plain callback is expected. Each
 * call posts exactly one RefreshButtonClicked event.
 */
class ShiftRefreshButtonLambda(private val viewModel: SubscriptionViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.postEvent(SubscriptionScreenEvent.RefreshButtonClicked)
    }
}
