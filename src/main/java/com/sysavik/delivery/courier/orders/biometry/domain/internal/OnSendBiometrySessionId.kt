package com.sysavik.delivery.courier.orders.biometry.domain.internal

import com.sysavik.delivery.courier.orders.biometry.data.repository.BiometryRepository

/**
 * Обработка полученного идентификатора BLE-сессии и кода биометрической проверки.
 */
internal class OnSendBiometrySessionId(
    val biometryBleParametersRepository: BiometryRepository,
    val biometryStatusRepository: BiometryRepository
)
