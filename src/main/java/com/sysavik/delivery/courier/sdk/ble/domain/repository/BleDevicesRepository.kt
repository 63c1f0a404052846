/*
 * Contract for tracking Bluetooth devices, exposing each device's latest RSSI as a StateFlow map
 * that collectors observe as updates arrive.
 */
package com.sysavik.delivery.courier.sdk.ble.domain.repository

import android.bluetooth.BluetoothDevice
import kotlinx.coroutines.flow.StateFlow

interface BleDevicesRepository {
    val deviceRssi: StateFlow<Map<BluetoothDevice,Int>>

    fun addDevice(device: BluetoothDevice)
    fun removeDevice(device: BluetoothDevice)
    fun updateRssi(device: BluetoothDevice,rssi: Int)

    /**
     * Distance is accepted per device but has no place in the exposed map.
     */
    fun updateDistance(device: BluetoothDevice,distance: Double)
}
