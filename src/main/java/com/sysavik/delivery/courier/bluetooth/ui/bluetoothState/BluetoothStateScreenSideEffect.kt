/*
 * Defines the two effects BluetoothStateViewModel posts: one asks for Bluetooth to be turned on,
 * the other reports that it is already on.
 */
package com.sysavik.delivery.courier.bluetooth.ui.bluetoothState

import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect

sealed interface BluetoothStateScreenSideEffect : ScreenSideEffect {

    data object RequestEnableBluetooth : BluetoothStateScreenSideEffect

    data object BluetoothEnabled : BluetoothStateScreenSideEffect
}
