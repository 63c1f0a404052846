/*
 * Composable slot that renders ScreenContent for a given billing view model and date period.
 */
package com.sysavik.delivery.courier.billing.ui.main

import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.core.model.DatePeriod

val BillingScreenSlot: @Composable (BillingViewModel, DatePeriod) -> Unit = { model: BillingViewModel, dateBillingTitle: DatePeriod ->
    ScreenContent(model, dateBillingTitle)
}
