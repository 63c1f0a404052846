/*
 * Broadcast-style callback that ignores the given context and intent and posts PushMessageReceived
 * to the billing view model.
 */
package com.sysavik.delivery.courier.billing.ui.main

import android.content.Context
import android.content.Intent

private class PushMessageReceivedHandler(
    private val model: BillingViewModel,
) : (Context, Intent) -> Unit {
    override fun invoke(context: Context, intent: Intent) {
        model.postEvent(BillingScreenEvent.PushMessageReceived)
    }
}
