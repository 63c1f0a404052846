/*
 * Declares a suspendable, invokable contract that accepts one courier location.
 */
package com.sysavik.delivery.courier.location.domain.useCase

import com.sysavik.delivery.courier.location.domain.model.CourierLocation

interface SendLocationUseCase {
    suspend operator fun invoke(location: CourierLocation)
}
