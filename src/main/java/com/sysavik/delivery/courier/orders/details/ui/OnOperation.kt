package com.sysavik.delivery.courier.orders.details.ui

import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.WaypointOperation

/**
 * Делает [operation] активной
 *
 * Если запрос ещё отправляется, сначала дожидается окончания его отправки
 */
internal suspend fun OrderDetailsViewModel.onOperation(operation: WaypointOperation?) {
    // Reads the state once. The active operation is never switched while a request is still being
    // sent.
    when (stateFlow.value.isSendingRequest) {
        true -> awaitEndSendingRequest {
            setActiveOperation(operation)
        }
        false -> setActiveOperation(operation)
    }
}
