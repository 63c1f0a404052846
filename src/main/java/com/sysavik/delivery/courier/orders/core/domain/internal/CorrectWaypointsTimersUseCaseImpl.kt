/*
 * Recomputes waypoint timers and operation timers against the time of the last successful route
 * fetch, then writes the corrected waypoints back through the route repository. After a fixed
 * pause it reads the local waypoints and the fetch time inside one withIOContext block. It
 * rebuilds each operation with only its timer changed, and null timers stay null.
 */
package com.sysavik.delivery.courier.orders.core.domain.internal

import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.core.timers.domain.internal.CorrectTimerUseCaseImpl
import com.sysavik.delivery.courier.orders.core.data.repository.RouteRepositoryImpl
import com.sysavik.delivery.courier.orders.core.data.repository.getLastSuccessFetchRoute
import com.sysavik.delivery.courier.orders.core.data.repository.WaypointsLocalRepositoryImpl
import com.sysavik.delivery.courier.orders.core.domain.model.operation.OperationDetails
import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.WaypointOperation
import javax.inject.Inject
import kotlinx.coroutines.delay

internal class CorrectWaypointsTimersUseCaseImpl @Inject constructor(
    private val routeRepository: RouteRepositoryImpl,
    private val waypointsLocalRepository: WaypointsLocalRepositoryImpl,
    private val correctTimerUseCase: CorrectTimerUseCaseImpl
) {
    suspend operator fun invoke() {
        withIOContext {
            // Небольшая пауза перед чтением сохранённых точек маршрута
            delay(700)
            val localWaypoints = waypointsLocalRepository.getWaypoints()
            // This one value is the reference for every timer correction in this call, both
            // waypoint-level and operation-level.
            val lastSuccessFetchRoute = routeRepository.getLastSuccessFetchRoute()
            // Обновляем таймеры
            val correctedWaypoints = localWaypoints.map { waypoint ->
                waypoint.copy(
                    timer = waypoint.timer?.let { timer ->
                        correctTimerUseCase(
                            inputTimer = timer,
                            lastTimerMoveTimeMillis = lastSuccessFetchRoute
                        )
                    },
                    operations = waypoint.operations.map { operation ->
                        WaypointOperation(
                            id = operation.id,
                            status = operation.status,
                            details = OperationDetails(
                                isFinished = operation.details.isFinished,
                                waypointFormat = operation.details.waypointFormat,
                                waypointType = operation.details.waypointType,
                                availableActions = operation.details.availableActions,
                                deliveryId = operation.details.deliveryId,
                                orderNumber = operation.details.orderNumber,
                                label = operation.details.label,
                                headerLabel = operation.details.headerLabel,
                                comment = operation.details.comment,
                                address = operation.details.address,
                                contact = operation.details.contact,
                                notice = operation.details.notice,
                                pickupCode = operation.details.pickupCode,
                                voiceSupport = operation.details.voiceSupport,
                                surge = operation.details.surge,
                                packetCount = operation.details.packetCount,
                                timer = operation.details.timer?.let { timer ->
                                    correctTimerUseCase(
                                        inputTimer = timer,
                                        lastTimerMoveTimeMillis = lastSuccessFetchRoute
                                    )
                                }
                            )
                        )
                    }
                )
            }
            // Runs only after every waypoint has been mapped, so the repository receives the
            // complete corrected list in one call inside the same IO block.
            routeRepository.updateRouteWaypoints(correctedWaypoints)
        }
    }
}
