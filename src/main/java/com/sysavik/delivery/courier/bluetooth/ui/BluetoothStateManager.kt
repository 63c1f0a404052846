/*
 * Holds a Context and the system BluetoothManager together for Bluetooth state work.
 */
package com.sysavik.delivery.courier.bluetooth.ui

import android.bluetooth.BluetoothManager
import android.content.Context

class BluetoothStateManager(
    val context: Context,
    val bluetoothManager: BluetoothManager
)
