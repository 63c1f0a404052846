package com.sysavik.delivery.courier.sdk.ble.domain.model

/**
 * Which BLE transport runs a biometry check: the app's own GATT server or the T-Bank advertiser.
 */
enum class BleControllerType {
    SYSAVIK,
    T_BANK,
}
