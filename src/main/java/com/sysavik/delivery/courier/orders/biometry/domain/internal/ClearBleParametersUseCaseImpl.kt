/*
 * Holds the repository that the invoke extension clears BLE parameters through.
 */
package com.sysavik.delivery.courier.orders.biometry.domain.internal

import com.sysavik.delivery.courier.orders.biometry.data.repository.BiometryRepository

internal class ClearBleParametersUseCaseImpl(
    val bleParametersRepository: BiometryRepository
)
