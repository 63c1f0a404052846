/*
 * Starts BLE verification for a session with the controller that matches the session's stored
 * verification type. A null type from the repository ends the call without starting anything.
 * Otherwise the domain type is mapped one to one onto a BleControllerType, which selects the
 * controller from the injected map.
 */
package com.sysavik.delivery.courier.orders.biometry.domain.internal

import com.sysavik.delivery.courier.orders.biometry.data.repository.BiometryRepository
import com.sysavik.delivery.courier.orders.biometry.domain.model.BiometryVerificationType
import com.sysavik.delivery.courier.sdk.ble.domain.BleController
import com.sysavik.delivery.courier.sdk.ble.domain.model.BleControllerType
import com.sysavik.delivery.courier.sdk.logger.Logger

internal class BiometryVerificationControllerImpl(
    private val controllers: Map<BleControllerType, @JvmSuppressWildcards BleController>,
    private val biometryStatusRepository: BiometryRepository
) {
    suspend fun start(bleSessionId: String) {
        val biometryVerificationType =
            biometryStatusRepository.getVerificationType(operationId = bleSessionId) ?: return
        // The when has no else branch, so a new BiometryVerificationType will not compile until it
        // is mapped here.
        val type = when (biometryVerificationType) {
            BiometryVerificationType.SYSAVIK -> BleControllerType.SYSAVIK
            BiometryVerificationType.T_BANK -> BleControllerType.T_BANK
        }
        try {
            // If no controller is registered for the type, the call does nothing.
            controllers[type]
                ?.start(bleSessionId)
        } catch (exception: IllegalArgumentException) {
            // Only IllegalArgumentException is logged and swallowed; other exceptions propagate to
            // the caller.
            Logger.warning(exception)
        }
    }
}
