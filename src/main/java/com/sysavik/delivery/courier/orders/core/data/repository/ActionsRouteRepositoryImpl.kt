/*
 * Sends courier actions for the current route to the remote API and keeps a per-route action
 * history in local storage, including whether each action has been synced. Every method first
 * reads the route id from the cached route request result held by the shared OrdersCacheHolder.
 * When no route is loaded, sending returns null or does nothing, history reads return an empty
 * list, and saving or marking does nothing. Actions are saved with a sequential per-route index,
 * later flagged by markActionAsSynced, and getUnsyncedActions returns those still unflagged.
 */
package com.sysavik.delivery.courier.orders.core.data.repository

import com.sysavik.delivery.courier.core.Clearable
import com.sysavik.delivery.courier.core.coordinates.domain.model.Coordinates
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.core.model.RequestResult
import com.sysavik.delivery.courier.orders.core.data.cache.OrdersCacheHolder
import com.sysavik.delivery.courier.orders.core.data.mapper.entityToDomain.ActionHistoryMapper
import com.sysavik.delivery.courier.orders.core.domain.model.action.ActionHistoryItem
import com.sysavik.delivery.courier.orders.core.domain.model.route.Route
import com.sysavik.delivery.courier.orders.core.local.dao.ActionsHistoryDao
import com.sysavik.delivery.courier.orders.core.local.entity.ActionsHistoryEntity
import com.sysavik.delivery.courier.orders.core.remote.api.RouteApi
import com.sysavik.delivery.courier.orders.core.remote.request.DeliveryActionRequest
import com.sysavik.delivery.courier.orders.core.remote.request.OfflineActionRequest
import com.sysavik.delivery.courier.orders.core.remote.request.RouteDoActionRequest

import kotlinx.serialization.json.Json

internal class ActionsRouteRepositoryImpl(
    private val api: RouteApi,
    private val dao: ActionsHistoryDao,
    private val json: Json,
    private val actionHistoryMapper: ActionHistoryMapper,
    routeRepositoryHolder: OrdersCacheHolder
) : Clearable {

    /**
     * Each read calls the holder's delegate, so this class keeps no route of its own and always
     * reads from the shared cache.
     */
    private val routeRequestResult: RequestResult<Route?> by routeRepositoryHolder.routeRequestResultCacheDelegate

    override suspend fun clear() {
        dao.clear()
    }

    suspend fun doActionOnRoute(
        location: Coordinates?,
        code: String,
        deliveryId: Long?,
        reasonCode: String?,
        comment: String?,
        confirmationCode: String?
    ): String? = withIOContext {
        // With no loaded route, no request is made and null is returned; otherwise the server's
        // message from the response is returned, and a missing location is sent as an empty
        // string.
        val routeId = routeRequestResult.data?.id ?: return@withIOContext null
        api.doActionOnRoute(
            location?.toString() ?: "",
            routeId,
            RouteDoActionRequest(
                code,
                deliveryId,
                // The body is sent only when at least one of its fields is set
                if (reasonCode == null && comment == null && confirmationCode == null) {
                    null
                } else {
                    DeliveryActionRequest(reasonCode, comment, confirmationCode)
                }
            ),
        ).message
    }

    suspend fun doOfflineActionOnRoute(
        location: Coordinates?,
        code: String,
        deliveryId: Long?,
        reasonCode: String?,
        comment: String?,
        confirmationCode: String?,
        sincePrevActionSec: Long
    ) = withIOContext {
        // Builds the same request as doActionOnRoute, but also attaches the coordinates, with 0.0
        // for each when location is null, and the seconds elapsed since the previous action.
        val routeId = routeRequestResult.data?.id ?: return@withIOContext
        api.doActionOnRoute(
            location?.toString() ?: "",
            routeId,
            RouteDoActionRequest(
                code,
                deliveryId,
                if (reasonCode == null && comment == null && confirmationCode == null) {
                    null
                } else {
                    DeliveryActionRequest(reasonCode, comment, confirmationCode)
                },
                OfflineActionRequest(
                    location?.latitude ?: 0.0,
                    location?.longitude ?: 0.0,
                    sincePrevActionSec
                )
            )
        )
        // Makes the block's result Unit on both the early-return path and the normal path,
        // discarding the API response.
        Unit
    }

    suspend fun getHistoryActions(): List<ActionHistoryItem> = withIOContext {
        val routeId = routeRequestResult.data?.id ?: return@withIOContext emptyList()
        // Returns the stored actions for the current route in the order the dao gives them, mapped
        // to domain items.
        dao.getActionsHistory(routeId).map(actionHistoryMapper)
    }

    suspend fun getUnsyncedActions(): List<ActionHistoryItem> = withIOContext {
        // Because this goes through getHistoryActions, it also returns an empty list when no route
        // is loaded.
        getHistoryActions().filter { !it.synced }
    }

    suspend fun markActionAsSynced(code: String, operationId: String) = withIOContext {
        val rotueId = routeRequestResult.data?.id ?: return@withIOContext
        // The action is found by route id, action code and operation id; nothing happens without a
        // loaded route.
        dao.markActionAsSynced(rotueId, code, operationId)
        Unit
    }

    suspend fun saveActionOnRoute(
        code: String,
        operationId: String,
        deliveryId: Long?,
        reasonCode: String?,
        comment: String?,
        confirmationCode: String?,
        location: Coordinates?,
        online: Boolean
    ) = withIOContext {
        val routeId = routeRequestResult.data?.id ?: return@withIOContext
        // Each new action gets the index following the last stored one for the route
        val index = dao.getActionsHistory(routeId).lastOrNull()?.index ?: -1
        dao.insertAction(
            ActionsHistoryEntity(
                0L,
                index + 1,
                System.currentTimeMillis(),
                routeId,
                code,
                operationId,
                deliveryId,
                reasonCode,
                comment,
                confirmationCode,
                location?.let { json.encodeToString(Coordinates.serializer(), it) },
                online
            )
        )
        Unit
    }
}
