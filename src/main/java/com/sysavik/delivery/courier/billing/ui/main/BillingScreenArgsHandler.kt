/*
 * Turns billing navigation arguments into view-model events. A date argument posts a
 * navigate-to-date event carrying that date.
 */
package com.sysavik.delivery.courier.billing.ui.main

import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs

internal suspend fun BillingViewModel.handleBillingScreenArgs(args: NavigationArgs.BillingScreenArgs) =
    when (args) {
        is NavigationArgs.BillingScreenArgs.GoToDate -> {
            postEvent(BillingScreenEvent.NavigateToDate(date = args.date))
        }
    }
