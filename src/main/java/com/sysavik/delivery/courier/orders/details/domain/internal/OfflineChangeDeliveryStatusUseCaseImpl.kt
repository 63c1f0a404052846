/*
 * Changes a delivery status by trying the online use case first and falling back to an offline
 * path when that attempt does not end in success. The offline path writes the target status into
 * local storage, stores the action as unsent and schedules the route sync work. The online answer
 * is returned unchanged, while the offline path returns an empty result.
 */
package com.sysavik.delivery.courier.orders.details.domain.internal

import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntity
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntityResult
import com.sysavik.delivery.courier.core.coordinates.domain.model.Coordinates
import com.sysavik.delivery.courier.core.extensions.awaitOrCancel
import com.sysavik.delivery.courier.core.model.RequestResult
import com.sysavik.delivery.courier.orders.core.data.launcher.SyncRouteWorkerLauncherImpl
import com.sysavik.delivery.courier.orders.core.data.repository.ActionsRouteRepositoryImpl
import com.sysavik.delivery.courier.orders.core.data.repository.DeliveryRepositoryImpl
import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.findActiveWaypoint
import com.sysavik.delivery.courier.orders.details.domain.useCase.OfflineChangeDeliveryStatusUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OfflineChangeDeliveryStatusUseCaseImpl internal constructor(
    //ONLINE
    private val onlineChangeDeliveryStatusUseCase: OnlineChangeDeliveryStatusUseCaseImpl,

    //OFFLINE
    private val deliveryRepository: DeliveryRepositoryImpl,
    private val actionsRouteRepository: ActionsRouteRepositoryImpl,

    private val syncRouteWorkerLauncher: SyncRouteWorkerLauncherImpl,
) : OfflineChangeDeliveryStatusUseCase {

    /**
     * Offline fallback, reached only from invoke. Its three steps run in order: local status,
     * stored action, then scheduled sync.
     */
    private suspend fun invokeOfflineAction(
        action: ActionOnEntity,
        operationId: String,
        deliveryId: Long?,
        reasonCode: String?,
        comment: String?,
        confirmationCode: String?,
        location: Coordinates?,
    ): ActionOnEntityResult {


        // A missing targetStatus throws here. This call is outside invoke's try block, so the
        // exception reaches the caller.
        val status = checkNotNull(action.targetStatus)
        // Non-waypoint actions update only the given operationId.
        if (action.applyForWaypoint.not()) {
            deliveryRepository.updateLocalDeliveryStatus(operationId, status)
        }
        else {
            // Waypoint actions set the status on every operation of the active waypoint instead.
            // If there is no route, no active waypoint or no operations, nothing changes locally,
            // yet the action is still saved and sync is still scheduled.
            deliveryRepository.routeRepository.getRoute()?.waypoints.orEmpty().findActiveWaypoint()?.operations?.forEach { operation ->
                deliveryRepository.updateLocalDeliveryStatus(operation.id, status)
            }
        }

        // stored as not yet sent; the sync work delivers it later
        actionsRouteRepository.saveActionOnRoute(
            action.code,
            operationId,
            deliveryId,
            reasonCode,
            comment,
            confirmationCode,
            location,
            false
        )

        // Scheduled after the save so the sync work finds the stored action.
        syncRouteWorkerLauncher.enqueueSyncRouteWork()

        // A default result, since no server response exists offline.
        return ActionOnEntityResult()
    }

    /**
     * Runs on Dispatchers.Default, so both paths run off the caller's dispatcher.
     */
    override suspend operator fun invoke(
        action: ActionOnEntity,
        operationId: String,
        deliveryId: Long?,
        reasonCode: String?,
        comment: String?,
        confirmationCode: String?,
        location: Coordinates?,
    ): ActionOnEntityResult = withContext(Dispatchers.Default) {
        // the online request gets a limited time; without a successful answer the action is stored offline
        val onlineResult = awaitOrCancel {
            // Any Exception from the online use case becomes an Error result. It then routes to
            // the offline path instead of propagating.
            try {
                RequestResult.Success(
                    onlineChangeDeliveryStatusUseCase(
                        action = action,
                        deliveryId = deliveryId,
                        reasonCode = reasonCode,
                        comment = comment,
                        confirmationCode = confirmationCode,
                        location = location,
                        operationId = operationId
                    )
                )
            } catch (e: Exception) {
                RequestResult.Error(error = e)
            }
        }
        // Anything other than Success, whatever awaitOrCancel returns, goes offline.
        if (onlineResult is RequestResult.Success) {
            onlineResult.data
        } else {
            invokeOfflineAction(
                action = action,
                operationId = operationId,
                deliveryId = deliveryId,
                reasonCode = reasonCode,
                comment = comment,
                confirmationCode = confirmationCode,
                location = location,
            )
        }
    }
}
