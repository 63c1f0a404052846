/*
 * Exception signalling that Bluetooth is off, with a fixed message.
 */
package com.sysavik.delivery.courier.core.exceptions

class BluetoothDisabledException : Exception("Bluetooth disabled")
