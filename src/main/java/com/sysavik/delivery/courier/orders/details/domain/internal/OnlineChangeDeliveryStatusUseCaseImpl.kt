/*
 * Carries out a delivery status change while online. Route actions are synced first, then the
 * action is sent with doActionOnRoute, and only after that call returns is it recorded with
 * saveActionOnRoute and flagged online. If either the sync or the send throws, nothing is recorded
 * and the exception reaches the caller.
 */
package com.sysavik.delivery.courier.orders.details.domain.internal

import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntity
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntityResult
import com.sysavik.delivery.courier.core.coordinates.domain.model.Coordinates
import com.sysavik.delivery.courier.orders.core.data.repository.ActionsRouteRepositoryImpl
import com.sysavik.delivery.courier.orders.core.domain.internal.SyncRouteActionsUseCaseImpl
import kotlinx.coroutines.coroutineScope

internal class OnlineChangeDeliveryStatusUseCaseImpl(
    private val syncRouteActionsUseCase: SyncRouteActionsUseCaseImpl,
    private val actionsRouteRepository: ActionsRouteRepositoryImpl
) {

    suspend operator fun invoke(
        action: ActionOnEntity,
        deliveryId: Long?,
        reasonCode: String?,
        comment: String?,
        confirmationCode: String?,
        location: Coordinates?,
        operationId: String?
    ): ActionOnEntityResult = coroutineScope {
        syncRouteActionsUseCase()
        actionsRouteRepository.doActionOnRoute(
            code = action.code,
            deliveryId = deliveryId,
            reasonCode = reasonCode,
            comment = comment,
            confirmationCode = confirmationCode,
            location = location
        )
        actionsRouteRepository.saveActionOnRoute(
            code = action.code,
            operationId = operationId.orEmpty(),
            deliveryId = deliveryId,
            reasonCode = reasonCode,
            comment = comment,
            confirmationCode = confirmationCode,
            location = location,
            online = true
        )
        // The result carries the action's own success message and done flag, with no data from the
        // repository calls.
        ActionOnEntityResult(
            message = action.onSuccessDoActionMessage,
            isActionsDone = action.isDoneAction
        )
    }
}
