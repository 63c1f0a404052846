package com.sysavik.delivery.courier.orders.details.domain.useCase

import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntity
import com.sysavik.delivery.courier.core.coordinates.domain.model.Coordinates

interface OfflineChangeDeliveryStatusUseCase {
    /**
     * Invoked as useCase(...). Only version and coordinates may be null; status and both cancel
     * fields are required strings.
     */
    suspend operator fun invoke(
        action: ActionOnEntity,
        orderId: String,
        version: Long?,
        status: String,
        cancelReason: String,
        cancelReasonComment: String,
        coordinates: Coordinates?
    )
}
