/*
 * Forwards each biometry status of the current operation to onBiometryStatusChanged.
 */
package com.sysavik.delivery.courier.orders.details.ui

import kotlinx.coroutines.flow.collectLatest

/**
 * Отслеживает только включение биометрии [Boolean]
 */
internal suspend fun OrderDetailsViewModel.subscribeOnBiometryStatus() {
    // collectLatest cancels an unfinished handler when a newer status arrives.
    operationDetailsBiometryRepository.hasBiometryStatusFlow(operationId)
        .collectLatest { onBiometryStatusChanged(it) }
}
