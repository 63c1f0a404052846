/*
 * Turns a received broadcast action into view-model work: permission and Bluetooth actions restart
 * the biometry BLE check, and any other action reloads the screen state.
 */
package com.sysavik.delivery.courier.orders.details.ui

import android.bluetooth.BluetoothAdapter

internal class BroadcastHandler(
    private val model: OrderDetailsViewModel
) : (OrderDetailsScreenEvent) -> Unit {

    override fun invoke(event: OrderDetailsScreenEvent) {
        // Only BroadcastReceived events may be routed here, since any other event type makes this
        // cast throw ClassCastException.
        val eventAction = (event as OrderDetailsScreenEvent.BroadcastReceived).action

        // Permission and Bluetooth changes restart the biometry BLE check; anything else reloads the screen.
        when (eventAction) {
            "com.sysavik.delivery.courier.ActionPermissionGranted",
            "com.sysavik.delivery.courier.ActionBluetoothEnabled",
            BluetoothAdapter.ACTION_STATE_CHANGED -> model.startBiometryBleCheck()
            else -> model.refreshState()
        }
    }
}
