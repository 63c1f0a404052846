/*
 * Defines the two data-free events that the Bluetooth state sheet passes to
 * BluetoothStateViewModel.
 */
package com.sysavik.delivery.courier.bluetooth.ui.bluetoothState

sealed interface BluetoothStateScreenEvent {

    data object PrimaryButtonClicked : BluetoothStateScreenEvent

    data object OnResume : BluetoothStateScreenEvent
}
