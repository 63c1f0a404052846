/*
 * Exception for a missing Bluetooth permission, with a fixed message.
 */
package com.sysavik.delivery.courier.core.exceptions

class MissingBluetoothPermissionsException : Exception("Missing required bluetooth permission")
