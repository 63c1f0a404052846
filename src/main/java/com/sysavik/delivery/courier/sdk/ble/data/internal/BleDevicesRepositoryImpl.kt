/*
 * Keeps each Bluetooth device's signal strength and distance in two state-flow maps keyed by
 * device, and exposes only the signal map. Adding a device seeds both maps with placeholder
 * values. The update methods overwrite one entry, and removing a device drops it from both maps.
 */
package com.sysavik.delivery.courier.sdk.ble.data.internal

import android.bluetooth.BluetoothDevice
import com.sysavik.delivery.courier.sdk.ble.domain.repository.BleDevicesRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

internal class BleDevicesRepositoryImpl : BleDevicesRepository {

    private val _deviceRssi = MutableStateFlow<Map<BluetoothDevice, Int>>(emptyMap())
    override val deviceRssi: StateFlow<Map<BluetoothDevice, Int>> = _deviceRssi
    private val _deviceDistance = MutableStateFlow<Map<BluetoothDevice, Double>>(emptyMap())

    override fun addDevice(device: BluetoothDevice) {
        // Int.MIN_VALUE and positive infinity stand for "no reading yet"; adding a device that is
        // already present resets both values.
        _deviceRssi.update { it + (device to Int.MIN_VALUE) }
        _deviceDistance.value += (device to Double.POSITIVE_INFINITY)
    }

    override fun removeDevice(device: BluetoothDevice) {
        _deviceRssi.update { it - device }
        _deviceDistance.value -= (device)
    }

    override fun updateRssi(device: BluetoothDevice, rssi: Int) {
        _deviceRssi.update {
            it.toMutableMap().apply {
                // The entry is written even for a device that was never added.
                put(device, rssi)
            }
        }
    }

    override fun updateDistance(device: BluetoothDevice, distance: Double) {
        _deviceDistance.value = _deviceDistance.value.toMutableMap().apply {
            put(device, distance)
        }
    }
}
