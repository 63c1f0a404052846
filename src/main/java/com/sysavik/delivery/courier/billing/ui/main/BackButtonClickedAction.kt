/*
 * Posts BillingScreenEvent.BackButtonClicked to the billing view model when invoked.
 */
package com.sysavik.delivery.courier.billing.ui.main

private class BackButtonClickedAction(
    private val model: BillingViewModel,
) : () -> Unit {
    override fun invoke() {
        model.postEvent(BillingScreenEvent.BackButtonClicked)
    }
}
