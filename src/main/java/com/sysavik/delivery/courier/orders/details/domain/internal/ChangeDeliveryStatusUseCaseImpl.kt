/*
 * Changes a delivery's status by finding the requested action on the current route's active
 * waypoint operation and sending it through the offline or online use case as that action's
 * offline flag dictates. Runs on Dispatchers.Default; only the offline path fetches the courier
 * location.
 */
package com.sysavik.delivery.courier.orders.details.domain.internal

import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.findActiveWaypoint
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntityResult
import com.sysavik.delivery.courier.core.extensions.findById
import com.sysavik.delivery.courier.orders.core.data.repository.DeliveryRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChangeDeliveryStatusUseCaseImpl internal constructor(
    private val deliveryRepository: DeliveryRepositoryImpl,
    private val onlineChangeDeliveryStatusUseCase: OnlineChangeDeliveryStatusUseCaseImpl,
    private val offlineChangeDeliveryStatusUseCase: OfflineChangeDeliveryStatusUseCaseImpl,
    private val courierLocationUseCase: GetCourierLocationOnChangeDeliveryStatusUseCaseImpl,
) {

    /**
     * Returns ActionOnEntityResult() when there is no route, no matching waypoint or operation,
     * or no action with actionCode.
     */
    suspend operator fun invoke(
        actionCode: String,
        operationId: String,
        deliveryId: Long?,
        reasonCode: String? = null,
        comment: String? = null,
        confirmationCode: String? = null,
    ): ActionOnEntityResult = withContext(Dispatchers.Default) {
        val waypoints = deliveryRepository.routeRepository.getRoute()?.waypoints.orEmpty()
        // Only operations of the active waypoint are searched, so an operationId on another
        // waypoint yields the empty result.
        val operation = waypoints.findActiveWaypoint()
            ?.operations?.findById(operationId)
        // The first action with a matching code wins; later duplicates are ignored.
        val actionItem = operation?.details?.availableActions
            ?.firstOrNull { it.code == actionCode }
            ?: return@withContext ActionOnEntityResult()

        return@withContext if (actionItem.offline) {
            // Location is fetched at call time and passed to the offline handler along with
            // operation and delivery ids.
            offlineChangeDeliveryStatusUseCase(
                actionItem,
                operationId,
                deliveryId,
                reasonCode,
                comment,
                confirmationCode,
                courierLocationUseCase()
            )
        } else {
            // The online handler takes operationId last and receives null in the slot before it.
            onlineChangeDeliveryStatusUseCase(
                actionItem,
                deliveryId,
                reasonCode,
                comment,
                confirmationCode,
                null,
                operationId
            )
        }
    }
}
