package com.sysavik.delivery.courier.orders.details.ui

/**
 * Запускает BLE-проверку, если биометрия включена
 */
internal suspend fun OrderDetailsViewModel.onBiometryStatusChanged(enabled: Boolean) {
    // A false value does nothing, so a check that is already running is not stopped here.
    if (enabled) startBiometryBleCheck()
}
