/*
 * The invoke operator suspends until the repository's clear call finishes.
 */
package com.sysavik.delivery.courier.orders.biometry.domain.internal

/**
 * Очищает параметры BLE.
 */
internal suspend operator fun ClearBleParametersUseCaseImpl.invoke() {
    bleParametersRepository.clear()
}
