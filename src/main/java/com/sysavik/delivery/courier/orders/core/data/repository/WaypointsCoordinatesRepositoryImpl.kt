/*
 * Exposes the stored route waypoints as a live list of coordinates. The DAO flow is checked,
 * repeated equal emissions are dropped, the rest are mapped to domain waypoints and flattened into
 * one list in waypoint order, then operation order.
 */
package com.sysavik.delivery.courier.orders.core.data.repository

import com.sysavik.delivery.courier.core.coordinates.domain.model.Coordinates
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

internal class WaypointsCoordinatesRepositoryImpl @Inject constructor(
    waypointsLocalRepository: WaypointsLocalRepositoryImpl,
) {
    /**
     * Each flowOn applies to the operators above it, back to the previous flowOn. So the DAO read
     * runs on IO, domain mapping on Default and flattening on IO. Operations without an address or
     * coordinates are skipped, so a route with none yields an empty list.
     */
    val routePointsCoordinatesFlow: Flow<List<Coordinates>> =
        waypointsLocalRepository.dao.getWaypointsFlow()
            .flowOn(Dispatchers.IO)
            .checkDataIsCorrect(waypointsLocalRepository)
            .distinctUntilChanged()
            .map(waypointsLocalRepository::mapToDomain)
            .flowOn(Dispatchers.Default)
            .map { waypoints ->
                waypoints
                    .map { waypoint ->
                        waypoint.operations.mapNotNull { operation ->
                            operation.details.address?.coordinates
                        }
                    }.flatten()
            }
            .flowOn(Dispatchers.IO)
}
