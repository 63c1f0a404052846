/*
 * A click callback that posts the period-button event to its view model each time it is invoked.
 */
package com.sysavik.delivery.courier.billing.ui.main

internal class BillingScreenClickAction(
    private val viewModel: BillingViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.postEvent(BillingScreenEvent.PeriodButtonClicked)
}
