package com.sysavik.delivery.courier.orders.details.ui

import com.sysavik.delivery.courier.core.navigation.bottomSheet.EmptyBottomSheetKey
import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.WaypointOperation
import kotlinx.coroutines.flow.collectLatest

private suspend fun OrderDetailsViewModel.subscribeOnOperation() {
    // A missing or finished operation closes the details screen
    suspend fun setActiveOperation(operation: WaypointOperation?) {
        if (operation == null || operation.details.isFinished) {
            navigator.navigator.pop()
            navigator.replaceAll(EmptyBottomSheetKey)
        } else {
            reduceDetailsToUi(operation.details)
        }
    }

    // collectLatest cancels an unfinished setActiveOperation when a newer operation arrives, so
    // only the latest one closes or updates the screen.
    deliveryRepository
        .subscribeOnActiveOperationById(operationId)
        .collectLatest { activeOperation ->
            setActiveOperation(activeOperation)
        }
}
