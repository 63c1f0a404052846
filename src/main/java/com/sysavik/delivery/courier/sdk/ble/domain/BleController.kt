package com.sysavik.delivery.courier.sdk.ble.domain

import kotlinx.coroutines.flow.StateFlow

/** Отвечает за запуск BLE-advertisement для сессии. */
interface BleController {
    /** Whether the controller advertises now. */
    val isRunning: StateFlow<Boolean>

    /**
     * Runs asynchronously, so advertising may start after this returns, or not at all.
     */
    fun start(currentSessionId: String)
}
