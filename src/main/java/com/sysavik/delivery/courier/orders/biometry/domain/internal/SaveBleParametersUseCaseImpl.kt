/*
 * Saves the biometry BLE parameters and session ids carried by an action's confirmation under an
 * operation id, making two repository calls in sequence.
 */
package com.sysavik.delivery.courier.orders.biometry.domain.internal

import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntity
import com.sysavik.delivery.courier.orders.biometry.data.repository.BiometryRepository
import kotlinx.coroutines.coroutineScope

internal class SaveBleParametersUseCaseImpl(
    private val biometryBleParametersRepository: BiometryRepository
) {
    suspend operator fun invoke(
        action: ActionOnEntity,
        operationId: String
    ): Unit = coroutineScope {
        // The device BLE id is mandatory; session ids may be absent.
        biometryBleParametersRepository.saveBleParameters(
            operationId = operationId,
            deviceId = requireNotNull(action.confirmation?.deviseBleId),
        )
        // Reached only after the BLE save returns. A null confirmation or null session id list is
        // saved as an empty collection.
        biometryBleParametersRepository.saveSessionIds(
            sessionIds = action.confirmation?.sessionIds.orEmpty(),
            operationId = operationId
        )
    }
}
