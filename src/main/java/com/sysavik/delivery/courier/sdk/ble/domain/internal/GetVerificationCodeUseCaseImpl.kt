/*
 * Returns the verification code for a BLE session and can gate it on the device's signal strength.
 * invoke reads the RSSI check settings first. When the check is on, it looks up the device's last
 * known RSSI in the repository's map and returns an empty string unless that value reaches the
 * threshold. Otherwise it fetches the code, passes it to the send use case and returns it.
 */
package com.sysavik.delivery.courier.sdk.ble.domain.internal

import android.bluetooth.BluetoothDevice

import com.sysavik.delivery.courier.core.configuration.data.repository.RssiCheckSettingsRepositoryImpl
import com.sysavik.delivery.courier.orders.biometry.data.repository.BiometryBleRepository
import com.sysavik.delivery.courier.orders.biometry.data.repository.getVerificationCode
import com.sysavik.delivery.courier.orders.biometry.domain.internal.OnSendBiometrySessionId
import com.sysavik.delivery.courier.orders.biometry.domain.internal.invoke
import com.sysavik.delivery.courier.sdk.ble.domain.repository.BleDevicesRepository

internal class GetVerificationCodeUseCaseImpl(
    private val bleDevicesRepository: BleDevicesRepository,
    private val bleVerificationCodeRepository: BiometryBleRepository,
    private val onSendBleVerificationCodeUseCase: OnSendBiometrySessionId,
    private val rssiCheckSettingsRepository: RssiCheckSettingsRepositoryImpl
) {

    /**
     * The code is returned only after the send use case completes, so an exception there
     * propagates and no code reaches the caller.
     */
    suspend fun getVerificationCode(bleSessionId: String): String {
        val verificationCode =
            bleVerificationCodeRepository.getVerificationCode(bleSessionId)

        onSendBleVerificationCodeUseCase(
            bleSessionId,
            verificationCode
        )

        return verificationCode
    }

    suspend operator fun invoke(
        device: BluetoothDevice?,
        bleSessionId: String
    ): String {
        val rssiCheckConfig = rssiCheckSettingsRepository.getRssiCheckSettings()

        if (rssiCheckConfig.checkEnabled) {
            // A null device, or one absent from the map, gives a null RSSI, which fails the check.
            val deviceRssi = bleDevicesRepository.deviceRssi.value[device]

            // Higher RSSI passes. With a threshold of -70, a reading of -60 passes, while -80
            // fails.
            val rssiCheckResult = (deviceRssi != null) && (deviceRssi >= rssiCheckConfig.rssiThreshold)

            // On a failed check the code is neither fetched nor sent, and the empty string is the
            // only signal of failure.
            return if (rssiCheckResult) getVerificationCode(bleSessionId) else ""
        }

        return getVerificationCode(bleSessionId)
    }
}
