package com.sysavik.delivery.courier.sdk.ble.domain

/** Отвечает за запуск BLE-advertisement для сессии. */
interface BleController {
    /**
     * Runs asynchronously, so advertising may start after this returns, or not at all.
     */
    fun start(currentSessionId: String)
}
