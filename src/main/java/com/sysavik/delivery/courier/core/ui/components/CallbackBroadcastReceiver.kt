/*
 * Forwards every broadcast it receives to the supplied lambda, so a caller can register a receiver
 * without subclassing BroadcastReceiver.
 */
package com.sysavik.delivery.courier.core.ui.components

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

internal class CallbackBroadcastReceiver(
    private val onReceiveAction: (Context, Intent) -> Unit
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        onReceiveAction(context, intent)
    }
}
