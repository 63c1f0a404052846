/*
 * Marks a BLE session id as used together with its code, then sets the session's status to
 * VERIFICATION.
 */
package com.sysavik.delivery.courier.orders.biometry.domain.internal

import com.sysavik.delivery.courier.core.exceptions.unprocessableEntity.IncorrectSessionStatusException
import com.sysavik.delivery.courier.orders.biometry.domain.model.BiometryStatus
import com.sysavik.delivery.courier.sdk.logger.Logger
import kotlin.coroutines.cancellation.CancellationException

internal suspend operator fun OnSendBiometrySessionId.invoke(bleSessionId: String, code: String) {
    try {
        biometryBleParametersRepository.markSessionIdAsUsed(bleSessionId, code)
        biometryStatusRepository.updateBiometryStatus(
            operationId = bleSessionId,
            status = BiometryStatus.VERIFICATION
        )
    } catch (exception: IncorrectSessionStatusException) {
        // An IncorrectSessionStatusException from either step turns the status into ERROR; if that
        // update throws, the exception escapes.
        Logger.warning(exception)
        biometryStatusRepository.updateBiometryStatus(
            operationId = bleSessionId,
            status = BiometryStatus.ERROR
        )
    } catch (exception: CancellationException) {
        // Rethrowing keeps cancellation working, since the generic catch below would otherwise
        // swallow it.
        throw exception
    } catch (exception: Exception) {
        // Other failures are only logged, and no status is changed.
        Logger.warning(exception)
    }
}
