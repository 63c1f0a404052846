/*
 * Reconciles the stored biometry state of this operation with the actions the server offers for it
 * now.
 */
package com.sysavik.delivery.courier.orders.details.ui

import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ConfirmationType
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.orders.core.domain.model.operation.OperationDetails

internal suspend fun OrderDetailsViewModel.checkBiometryState(
    details: OperationDetails,
) {
    // Picks the first action whose confirmation type is either biometry type, so the value is null
    // when the list is empty or holds no such action.
    val availableBiometryType: ConfirmationType? =
        details.availableActions.firstOrNull { confirmEntity ->
            confirmEntity.confirmationType == ConfirmationType.SYSAVIK_BIOMETRY
                    || confirmEntity.confirmationType == ConfirmationType.TBANK_BIOMETRY
        }?.confirmationType

    if (availableBiometryType != null) {
        // When a biometry action is offered, the BLE check restarts only if a verification state
        // is already stored for this operation, and nothing happens otherwise.
        if (operationDetailsBiometryRepository.hasVerificationState(operationId)) {
            startBiometryBleCheck()
        }
    } else {
        // No biometry action is offered any more: drop a stale biometry state and leave the screen.
        val hasBiometryState: Boolean = withIOContext {
            operationDetailsBiometryRepository.hasBiometryStatus(operationId)
        }
        if (hasBiometryState) {
            withIOContext {
                operationDetailsBiometryRepository.clearState(operationId)
            }
            // Leaving the screen happens only after the stored state is cleared, and only when a
            // biometry status existed, so a screen without stored state stays open.
            navigator.popToStart()
        }
    }
}
