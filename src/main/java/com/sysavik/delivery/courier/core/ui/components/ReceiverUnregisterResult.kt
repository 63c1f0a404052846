/*
 * Undoes a receiver registration when its disposable effect leaves composition, by unregistering
 * the stored CallbackBroadcastReceiver from the same context.
 */
package com.sysavik.delivery.courier.core.ui.components

import android.content.Context

import androidx.compose.runtime.DisposableEffectResult

private class ReceiverUnregisterResult(
    private val context: Context,
    private val broadcastReceiver: CallbackBroadcastReceiver
) : DisposableEffectResult {

    override fun dispose() {
        context.unregisterReceiver(broadcastReceiver)
    }
}
