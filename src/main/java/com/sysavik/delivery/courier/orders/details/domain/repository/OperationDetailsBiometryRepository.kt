/*
 * Persists the initial verification state of an order, keyed by order id and confirmation type.
 */
package com.sysavik.delivery.courier.orders.details.domain.repository

import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ConfirmationType

internal interface OperationDetailsBiometryRepository {
    
    suspend fun saveVerificationInitState(orderId: String, type: ConfirmationType)
}
