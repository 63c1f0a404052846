/*
 * Handles the active operation shown on the details screen. setActiveOperation either closes the
 * screen or passes the operation's details to reduceDetailsToUi. subscribeOnOperation streams
 * updates for operationId from deliveryRepository into onOperation.
 */
package com.sysavik.delivery.courier.orders.details.ui

import com.sysavik.delivery.courier.core.navigation.bottomSheet.EmptyBottomSheetKey
import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.WaypointOperation
import kotlinx.coroutines.flow.collectLatest

// A missing or finished operation closes the details screen
internal suspend fun OrderDetailsViewModel.setActiveOperation(operation: WaypointOperation?) {
    if (operation == null || operation.details.isFinished) {
        navigator.navigator.pop()
        navigator.replaceAll(EmptyBottomSheetKey)
    } else {
        reduceDetailsToUi(operation.details)
    }
}

internal suspend fun OrderDetailsViewModel.subscribeOnOperation() {
    // collectLatest cancels an onOperation call that is still running when a newer operation value
    // arrives.
    deliveryRepository
        .subscribeOnActiveOperationById(operationId)
        .collectLatest { activeOperation ->
            onOperation(activeOperation)
        }
}
