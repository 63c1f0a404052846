/*
 * Posts BillingScreenEvent.OnStart to the billing view model when invoked.
 */
package com.sysavik.delivery.courier.billing.ui.main

private class BillingOnStartAction(
    private val model: BillingViewModel,
) : () -> Unit {
    override fun invoke() {
        model.postEvent(BillingScreenEvent.OnStart)
    }
}
