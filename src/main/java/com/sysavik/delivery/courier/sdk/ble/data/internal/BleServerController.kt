/*
 * Runs a Bluetooth LE GATT server that advertises a service chosen per session, through which
 * connected devices read a verification code and write back their signal strength. start must be
 * called first: it stores the session id and characteristic UUIDs, opens the server with this
 * class as its callback, adds the service and requests advertising. Read requests answer with a
 * code from the use case. RSSI writes update the device repository with the RSSI and an estimated
 * distance, and connection changes add or remove devices. An advertising failure closes the server
 * and clears the running state.
 */
package com.sysavik.delivery.courier.sdk.ble.data.internal

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattServerCallback
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.content.Context
import android.os.ParcelUuid
import com.sysavik.delivery.courier.core.permissions.domain.PermissionsHelper
import com.sysavik.delivery.courier.orders.biometry.data.repository.BiometryBleRepository
import com.sysavik.delivery.courier.sdk.ble.domain.BleController
import com.sysavik.delivery.courier.sdk.ble.domain.internal.EmaDistanceEstimator
import com.sysavik.delivery.courier.sdk.ble.domain.internal.GetVerificationCodeUseCaseImpl
import com.sysavik.delivery.courier.sdk.ble.domain.repository.BleDevicesRepository
import com.sysavik.delivery.courier.sdk.logger.Logger
import java.util.UUID
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Permissions are checked in start before the server is opened, and the server callbacks only
 * arrive after openGattServer registers this class.
 */
@SuppressLint("MissingPermission")
internal class BleServerController(
    private val context: Context,
    private val bluetoothManager: BluetoothManager,
    private val getVerificationCodeUseCase: GetVerificationCodeUseCaseImpl,
    private val bleServerSettingsRepository: BiometryBleRepository,
    private val bleDevicesRepository: BleDevicesRepository,
    private val proximityEstimator: EmaDistanceEstimator
) : BleController, BluetoothGattServerCallback() {

    /**
     * Read-only view of the running state. It becomes true after start has requested advertising
     * and is set back to false by onStartFailure.
     */
    override val isRunning: StateFlow<Boolean>
        get() = _isRunning

    private val _isRunning = MutableStateFlow(false)

    /**
     * SupervisorJob keeps one failed launch from cancelling the other coroutines, and the handler
     * logs any uncaught exception.
     */
    private val scope =
        CoroutineScope(
            SupervisorJob() +
                    Dispatchers.IO +
                    CoroutineExceptionHandler { _, ex -> Logger.error(ex) })

    private val advertiseCallback = object : AdvertiseCallback() {

        override fun onStartFailure(errorCode: Int) {

            Logger.debug("Запуск рекламы провален $errorCode", "SysavikCourierLog")

            // An already running advertisement leaves the server and the session untouched.
            if (errorCode == ADVERTISE_FAILED_ALREADY_STARTED) return

            // isAdvertising is set only by onStartSuccess. Stopping is keyed by this same callback
            // object.
            if (isAdvertising) {
                try {
                    bluetoothManager.adapter.bluetoothLeAdvertiser
                        ?.stopAdvertising(this)
                } catch (e: IllegalArgumentException) {
                    // stopAdvertising can throw IllegalArgumentException, which is logged so that
                    // the teardown below still runs.
                    Logger.warning("Невозможно остановить рекламу")
                }
            }

            // The server is closed so it does not stay open without advertising, and the session
            // is cleared, leaving the service stopped until start is called again.
            gattServer?.clearServices()
            gattServer?.close()
            gattServer = null

            sessionId = null

            _isRunning.value = false
        }

        override fun onStartSuccess(settingsInEffect: AdvertiseSettings?) {
            // Records that an advertisement is active, so a later failure knows to stop it.
            isAdvertising = true
            super.onStartSuccess(settingsInEffect)
        }
    }

    /**
     * These fields stay null until start assigns them. Until then, both request callbacks return
     * early.
     */
    private var sessionId: String? = null
    private var isAdvertising = false
    private var gattServer: BluetoothGattServer? = null
    private var codeCharUuid: UUID? = null
    private var rssiCharUuid: UUID? = null

    override fun onCharacteristicReadRequest(
        device: BluetoothDevice?,
        requestId: Int,
        offset: Int,
        characteristic: BluetoothGattCharacteristic?
    ) {
        Logger.debug("Запрос на чтение характеристики", "SysavikCourierLog")

        // Requests for any other characteristic, or requests that arrive before start, get no
        // response.
        if (codeCharUuid == null || characteristic?.uuid != codeCharUuid || device == null) return

        // The use case is called inside a coroutine, so the response is sent later from an IO
        // thread. If the server has been closed by then, the ?. call skips it.
        scope.launch {
            val verificationCode = getVerificationCodeUseCase(device, sessionId ?: "")
            Logger.debug(
                "verification code received",
                "SysavikCourierLog"
            )
            gattServer?.sendResponse(
                device,
                requestId,
                BluetoothGatt.GATT_SUCCESS,
                offset,
                verificationCode.toByteArray()
            )
        }
    }

    override fun onCharacteristicWriteRequest(
        device: BluetoothDevice?,
        requestId: Int,
        characteristic: BluetoothGattCharacteristic?,
        preparedWrite: Boolean,
        responseNeeded: Boolean,
        offset: Int,
        value: ByteArray?
    ) {
        Logger.debug(
            "Запрос на запись характеристики ${device?.address}",
            "SysavikCourierLog"
        )

        if (rssiCharUuid == null || characteristic?.uuid != rssiCharUuid) return
        // The value is expected as UTF-8 decimal text. For example, the bytes of "-67" parse to
        // -67, while non-numeric text or a null value gives null and is ignored.
        val rssi = value?.toString(Charsets.UTF_8)?.toIntOrNull()
        Logger.debug("Получен rssi: $rssi", "SysavikCourierLog")
        if (rssi == null || device == null) return
        scope.launch {
            // The RSSI is stored first. Then the estimator converts it to a distance, and that
            // distance is stored as a Double.
            bleDevicesRepository.updateRssi(device, rssi)
            val distanceMeters = proximityEstimator.estimateMeters(rssi)
            bleDevicesRepository.updateDistance(device, distanceMeters.toDouble())
        }
    }

    override fun onConnectionStateChange(
        device: BluetoothDevice,
        status: Int,
        newState: Int
    ) {
        // Only the connected and disconnected states change the repository. Intermediate states
        // are ignored.
        when (newState) {
            BluetoothProfile.STATE_CONNECTED -> bleDevicesRepository.addDevice(device)
            BluetoothProfile.STATE_DISCONNECTED -> bleDevicesRepository.removeDevice(device)
        }
    }

    override fun start(sessionId: String) {
        Logger.debug(
            "Попытка начать работу сервиса",
            "SysavikCourierLog"
        )
        // Without an enabled adapter or the BLE permissions, start returns quietly and isRunning
        // keeps its current value.
        if (!bluetoothManager.adapter.isEnabled ||
            !PermissionsHelper.isGrantBlePermissions(context)
        ) return

        scope.launch {
            Logger.debug(
                "Серивс начинает свою работу, session id: $sessionId",
                "SysavikCourierLog"
            )

            // The session id and UUIDs are assigned on the IO coroutine before the server is
            // opened, so the callbacks see them once requests arrive.
            this@BleServerController.sessionId = sessionId
            this@BleServerController.codeCharUuid =
                UUID.fromString("2a92cce3-ad3f-4e45-9d77-33e2d70e9371")

            this@BleServerController.rssiCharUuid =
                UUID.fromString("6ec07de9-5fd0-49a4-85a2-e5813d4a9b34")

            // The service UUID depends on the session. If it is null, nothing is opened and
            // isRunning does not change.
            val serviceUUID = bleServerSettingsRepository.getServiceUuid(sessionId)
            if (serviceUUID != null) {
                // Any server left from an earlier start is closed first, so repeated calls do not
                // leave two servers open.
                gattServer?.close()
                gattServer = bluetoothManager.openGattServer(context, this@BleServerController)

                val service = BluetoothGattService(
                    serviceUUID,
                    BluetoothGattService.SERVICE_TYPE_PRIMARY
                )
                codeCharUuid?.let {
                    service.addCharacteristic(
                        BluetoothGattCharacteristic(
                            it,
                            BluetoothGattCharacteristic.PROPERTY_READ,
                            BluetoothGattCharacteristic.PERMISSION_READ
                        )
                    )
                }
                rssiCharUuid?.let {
                    // The RSSI characteristic takes writes without response, which matches
                    // onCharacteristicWriteRequest never calling sendResponse.
                    service.addCharacteristic(
                        BluetoothGattCharacteristic(
                            it,
                            BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                            BluetoothGattCharacteristic.PERMISSION_WRITE
                        )
                    )
                }
                gattServer?.addService(service)

                Logger.debug(
                    "Gatt service начал работу\n" +
                            "session id: ${this@BleServerController.sessionId}\n" +
                            "servide UUID: $serviceUUID",
                    "SysavikCourierLog"
                )

                // The advertisement uses low latency and is connectable, so devices can connect to
                // read and write. The timeout of 120_000 ms is two minutes, after which the
                // platform stops advertising.
                val settings = AdvertiseSettings.Builder()
                    .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                    .setConnectable(true)
                    .setTimeout(120_000)
                    .build()

                val data = AdvertiseData.Builder()
                    .addServiceUuid(ParcelUuid(serviceUUID))
                    .build()

                // The outcome is reported later to advertiseCallback. If no advertiser is
                // available, the call is skipped.
                bluetoothManager.adapter.bluetoothLeAdvertiser
                    ?.startAdvertising(settings, data, advertiseCallback)

                Logger.debug(
                    "Начался advertising",
                    "SysavikCourierLog"
                )

                // This is set without waiting for the advertising outcome. If advertising fails,
                // onStartFailure sets it back to false.
                _isRunning.value = true

                Logger.debug(
                    "Сервис начал свою работу",
                    "SysavikCourierLog"
                )
            }
        }
    }
}
