/*
 * Content builder that, when composed, passes the stored screen state, view model and optional
 * period to LazyColumnState; the values are fixed at construction, so showing newer state needs a
 * new instance.
 */
package com.sysavik.delivery.courier.billing.ui.main

import com.sysavik.delivery.courier.billing.ui.main.model.BillingForPeriodUi

import androidx.compose.runtime.Composable

import com.sysavik.delivery.courier.core.model.DatePeriod
import com.sysavik.delivery.courier.core.ui.model.ScreenState

private class LazyColumnStateContent(
    private val state: ScreenState<BillingForPeriodUi?>,
    private val model: BillingViewModel,
    private val period: DatePeriod?,
) : ContentBuilder() {
    @Composable
    override fun invoke() {
        LazyColumnState(
            state = state,
            vm = model,
            period = period,
        )
    }
}
