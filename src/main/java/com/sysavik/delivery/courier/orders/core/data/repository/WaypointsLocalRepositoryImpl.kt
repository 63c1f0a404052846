/*
 * Stores waypoint responses as a tree of DAO rows and reads them back as domain waypoints. Saving
 * clears the DAO, then inserts each waypoint, its operations, one details row per operation status
 * and each details row's actions, in that order, because the id returned by each insert becomes
 * the parent key of the next level. Reading maps the stored rows to domain waypoints, then sets
 * DONE and ACTIVE from how far the route is finished.
 */
package com.sysavik.delivery.courier.orders.core.data.repository

import com.sysavik.delivery.courier.core.Clearable
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.orders.core.data.mapper.entityToDomain.WaypointEntityMapper
import com.sysavik.delivery.courier.orders.core.data.mapper.responseToEntity.WaypointListOperationsDetailsActionsResponseToEntityMapper
import com.sysavik.delivery.courier.orders.core.data.mapper.responseToEntity.WaypointListOperationsDetailsResponseToEntityMapper
import com.sysavik.delivery.courier.orders.core.data.mapper.responseToEntity.WaypointListOperationsResponseToEntityMapper
import com.sysavik.delivery.courier.orders.core.data.mapper.responseToEntity.WaypointListResponseToEntityMapper
import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.Waypoint
import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.WaypointOperation
import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.WaypointStatus
import com.sysavik.delivery.courier.orders.core.local.dao.WaypointsDao
import com.sysavik.delivery.courier.orders.core.local.entity.WaypointEntity
import com.sysavik.delivery.courier.orders.core.local.entity.WaypointOperationDetailsEntity
import com.sysavik.delivery.courier.orders.core.local.entity.WaypointOperationEntity
import com.sysavik.delivery.courier.orders.core.local.model.WaypointWithOperations
import com.sysavik.delivery.courier.orders.core.remote.response.WaypointOperationDetailsResponse
import com.sysavik.delivery.courier.orders.core.remote.response.WaypointResponse

class WaypointsLocalRepositoryImpl internal constructor(
    //local
    internal val dao: WaypointsDao,
    private val waypointMapper:
        WaypointEntityMapper,
    private val waypointsResponseMapper:
        WaypointListResponseToEntityMapper,
    private val operationsResponseMapper:
        WaypointListOperationsResponseToEntityMapper,
    private val detailsResponseMapper:
        WaypointListOperationsDetailsResponseToEntityMapper,
    private val actionsResponseMapper:
        WaypointListOperationsDetailsActionsResponseToEntityMapper,
) : Clearable {

    private suspend fun saveWaypointEntity(
        list: List<WaypointResponse>,
        maxSortId: WaypointEntity
    ) {
        // The returned id becomes the waypointId of every operation entity. The response is found
        // by serialNumber, which must be the waypoint's index in list or the lookup throws.
        val waypointId = dao.insertWaypoint(maxSortId)
        val operationsEntities =
            operationsResponseMapper(list[maxSortId.serialNumber].operations,
                waypointId)
        operationsEntities.forEach { saveWaypointOperationEntity(list, maxSortId, it) }
    }

    private suspend fun saveWaypointOperationEntity(
        list: List<WaypointResponse>,
        maxSortId: WaypointEntity,
        it: WaypointOperationEntity
    ) {
        dao.insertOperation(it)
        // The operation's serialNumber is likewise used as its index within that waypoint's
        // response operations.
        val operation = list[maxSortId.serialNumber].operations[it.serialNumber]
        // Keys are statuses, and putAll overwrites an earlier entry for the same status, so a
        // status named in detailsByStatuses replaces the operation's own details. Example: status
        // A with details D and one entry E listing [A, B] gives {A: E, B: E}.
        val statusDetails = mutableMapOf(
            operation.status to operation.details
        )
        // Each details entry is also registered under every status it lists
        operation.detailsByStatuses?.forEach { byStatuses ->
            byStatuses.statuses?.associateWith { byStatuses }?.let { statusDetails.putAll(it) }
        }
        val detailsList = detailsResponseMapper(statusDetails, it.id)
        // Each details entity is paired back to its response by operationStatus; one with no
        // matching key is skipped and nothing is inserted for it.
        detailsList.forEach { details ->
            saveWaypointOperationDetailsEntity(
                statusDetails[details.operationStatus] ?: return@forEach,
                details
            )
        }
    }

    private suspend fun saveWaypointOperationDetailsEntity(
        operationDetails: WaypointOperationDetailsResponse,
        details: WaypointOperationDetailsEntity
    ) {
        // The new details id links every action row; null availableActions inserts no actions.
        val detailsId = dao.insertOperationDetails(details)
        val availableActions = operationDetails.availableActions ?: emptyList()
        val actionsEntity = actionsResponseMapper(availableActions, detailsId)
        actionsEntity.forEach { actionEntity ->
            dao.insertOperationDetailsActions(actionEntity)
        }
    }

    /**
     * Changes the status of the given waypoints in place and copies them into a new list in the
     * same order. Finished waypoints before the first unfinished one become DONE; that first
     * unfinished one becomes ACTIVE, because the waypoint before it (nextWaypoint, index - 1) is
     * then absent or finished; all later waypoints keep their mapped status. Example: [finished,
     * finished, open, finished] gives DONE, DONE, ACTIVE, unchanged.
     */
    private fun correctWaypointStatus(list: List<Waypoint>): ArrayList<Waypoint> {
        var activeSet = false
        val correctedList = ArrayList<Waypoint>(list.size)
        list.forEachIndexed { index, waypoint ->
            val nextWaypoint = list.getOrNull(index - 1)
            if (waypointIsFinished(waypoint.operations)) {
                if (!activeSet) {
                    waypoint.status = WaypointStatus.DONE
                }
            } else {
                if ((nextWaypoint == null || waypointIsFinished(nextWaypoint.operations)) && !activeSet) {
                    waypoint.status = WaypointStatus.ACTIVE
                    activeSet = true
                }
            }
            correctedList.add(waypoint)
        }
        return correctedList
    }

    /**
     * A waypoint with no operations counts as finished, since all on an empty list is true.
     */
    private fun waypointIsFinished(waypointOperations: List<WaypointOperation>) =
        waypointOperations.all { it.details.isFinished }

    override suspend fun clear() {
        dao.clear()
    }

    fun mapToDomain(list: List<WaypointWithOperations>): List<Waypoint> =
        correctWaypointStatus(list.map(waypointMapper))

    suspend fun getWaypoints(): List<Waypoint> = withIOContext { mapToDomain(dao.getWaypoints()) }

    /**
     * Replaces the stored route points with the ones of the response.
     */
    internal suspend fun saveResponseToDb(list: List<WaypointResponse>) = withIOContext {
        // Clearing first drops the stored rows, so afterwards only this response's data is held.
        dao.clear()
        waypointsResponseMapper(list).forEach { saveWaypointEntity(list, it) }
    }

    /**
     * Writes the status string to the operation with operationId as given, without checking it
     * against WaypointStatus.
     */
    suspend fun updateActiveStatusOnOperationId(operationId: String, status: String) = withIOContext {
        dao.updateWaypointOperationStatus(operationId, status)
    }

}
