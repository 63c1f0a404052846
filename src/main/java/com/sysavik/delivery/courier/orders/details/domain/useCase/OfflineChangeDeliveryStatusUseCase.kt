package com.sysavik.delivery.courier.orders.details.domain.useCase

import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntity
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntityResult
import com.sysavik.delivery.courier.core.coordinates.domain.model.Coordinates

interface OfflineChangeDeliveryStatusUseCase {
    /**
     * Invoked as useCase(...). The action is tried online first and stored for a later sync when
     * that fails.
     */
    suspend operator fun invoke(
        action: ActionOnEntity,
        operationId: String,
        deliveryId: Long?,
        reasonCode: String?,
        comment: String?,
        confirmationCode: String?,
        location: Coordinates?,
    ): ActionOnEntityResult
}
