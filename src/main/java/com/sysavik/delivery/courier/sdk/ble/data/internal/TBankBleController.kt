/*
 * Starts BLE advertising for a session, but only when the Bluetooth adapter is on and BLE
 * permissions are granted. It looks up the session's service UUID from the repository on a
 * background IO scope and reports its state through isRunning. If start is called again while
 * advertising is on and the session id matches the stored one, it does nothing. A different id
 * stops advertising, resets the state and throws.
 */
package com.sysavik.delivery.courier.sdk.ble.data.internal

import android.bluetooth.BluetoothManager
import android.content.Context

import com.sysavik.delivery.courier.core.permissions.domain.PermissionsHelper
import com.sysavik.delivery.courier.orders.biometry.data.repository.BiometryBleRepository
import com.sysavik.delivery.courier.sdk.ble.domain.BleController
import com.sysavik.delivery.courier.sdk.logger.Logger

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import ru.tinkoff.core.components.t_bt_host.api.TBTHost

internal class TBankBleController(
    private val context: Context,
    private val bluetoothManager: BluetoothManager,
    private val tbtHost: TBTHost,
    private val bleServerSettingsRepository: BiometryBleRepository,
) : BleController {

    /**
     * The SupervisorJob keeps one failed launch from cancelling the scope. The handler logs errors
     * from getServiceUuid or startAdvertisement instead of rethrowing them.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, t ->
            Logger.error(t)
        }
    )

    override val isRunning: StateFlow<Boolean>
        get() = _isRunning

    private val _isRunning = MutableStateFlow(false)

    @Volatile
    private var activeSessionId: String? = null

    override fun start(currentSessionId: String) {
        // With Bluetooth off or permissions missing, start returns silently and leaves isRunning
        // and activeSessionId unchanged.
        if (!bluetoothManager.adapter.isEnabled ||
            !PermissionsHelper.isGrantBlePermissions(context)
        ) return

        // BLE‑пакет уже идёт?
        if (tbtHost.isAdvertising) {
            // activeSessionId is written by the launched coroutine on an IO thread, and @Volatile
            // makes that write visible to the thread calling start.
            if (currentSessionId != activeSessionId) {
                tbtHost.stopAdvertisement()
                activeSessionId = null
                _isRunning.value = false
                // Advertising is stopped and the state cleared before the throw, so the caller
                // gets the exception with the controller already idle.
                throw IllegalArgumentException("Current session id is not equals arg session id")
            }
            return
        }
        scope.launch {
            // A null UUID means nothing is advertised, so isRunning stays false and no session id
            // is stored.
            val serviceUuid = bleServerSettingsRepository.getServiceUuid(currentSessionId)?.toString()
            if (serviceUuid != null) {
                tbtHost.startAdvertisement(serviceUuid)
                activeSessionId = currentSessionId
                _isRunning.value = true
            }
        }
    }
}
