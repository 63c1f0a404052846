/*
 * Keeps the courier's route as a cached RequestResult in OrdersCacheHolder and exposes it as a
 * plain value and as flows: all results, route data only, accepted routes only, and the acceptance
 * badge. Fetches go through routeRequestSync, which receives both the cached result and a way to
 * get a new one. Local storage records route ids, fetch and sync timestamps, and the last
 * displayed route id. The status, badge and displayed-id updates run in separate block classes
 * that take this repository.
 */
package com.sysavik.delivery.courier.orders.core.data.repository

import com.sysavik.delivery.courier.core.CachePrepare
import com.sysavik.delivery.courier.core.Clearable
import com.sysavik.delivery.courier.core.data.util.RequestSynchronizer
import com.sysavik.delivery.courier.core.extensions.findById
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.core.model.RequestResult
import com.sysavik.delivery.courier.core.model.map
import com.sysavik.delivery.courier.orders.core.data.cache.OrdersCacheHolder
import com.sysavik.delivery.courier.orders.core.data.mapper.responseToDomain.RouteResponseMapper
import com.sysavik.delivery.courier.orders.core.domain.model.route.Route
import com.sysavik.delivery.courier.orders.core.domain.model.route.RouteStatus
import com.sysavik.delivery.courier.orders.core.domain.model.route.needAccept
import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.Waypoint
import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.findActiveWaypoint
import com.sysavik.delivery.courier.orders.core.domain.repository.RouteRepository
import com.sysavik.delivery.courier.orders.core.local.storage.RouteStorage
import com.sysavik.delivery.courier.orders.core.remote.api.RouteApi
import com.sysavik.delivery.courier.sdk.dataStore.get
import com.sysavik.delivery.courier.sdk.logger.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

class RouteRepositoryImpl internal constructor(
    internal val api: RouteApi,
    internal val storage: RouteStorage,
    internal val routeResponseMapper: RouteResponseMapper,
    internal val actionsRouteRepository: ActionsRouteRepositoryImpl,
    internal val waypointsLocalRepository: WaypointsLocalRepositoryImpl,
    internal val waypointsResponseSaveRepository: WaypointsLocalRepositoryImpl,
    private val routeRequestSync: RequestSynchronizer<RequestResult<Route?>>,
    private val ordersCacheHolder: OrdersCacheHolder,
    internal val json: Json
) : RouteRepository, Clearable, CachePrepare {

    override suspend fun prepareCache() {
        // Wraps whatever is stored, including null, in Success, so readers have a result before
        // any network fetch.
        lastRouteRequestResult = RequestResult.Success(getRouteFromLocalStorage())
    }

    /**
     * Reads and writes go through the cache holder's delegate, and routeResultFlow comes from that
     * same delegate, so each assignment here can reach the flow's collectors.
     */
    var lastRouteRequestResult: RequestResult<Route?> by ordersCacheHolder.routeRequestResultCacheDelegate

    val route: Route? get() = lastRouteRequestResult.data

    val routeResultFlow get() = ordersCacheHolder.routeRequestResultCacheDelegate.getValueFlow()

    val routeFlow: Flow<Route?> get() = routeResultFlow.map { it.data }

    /**
     * A route that still needs acceptance is emitted as null, so collectors see no active route
     * until it is accepted.
     */
    val activeRouteFlow get() = routeFlow.map { route -> route?.takeUnless { it.needAccept() } }

    suspend fun fetchRoute(): RequestResult<Route?> {
        Logger.debug("fetchRoute() called in RouteRepositoryImpl", "SysavikCourierFetchingRoute")
        // The synchronizer receives the cached result and a producer of a fresh one, and decides
        // which of them this call returns.
        return routeRequestSync.withSync(
            getCurrentResult = { lastRouteRequestResult },
            getNewResult = { fetchRouteWithIo() },
        )
    }

    private suspend fun updateLocalRouteStatus(status: RouteStatus?) = withIOContext {
        UpdateLocalRouteStatusBlock(this@RouteRepositoryImpl, status)()
    }

    // A route that still has to be accepted is stored, but not made the current one.
    internal suspend fun saveRouteToLocalStorage(route: Route?) {
        val routeId = route?.id
        if (routeId == null) {
            storage.removeRouteId()
            storage.removeCurrentRouteId()
        } else if (route.needAccept()) {
            storage.removeCurrentRouteId()
        } else {
            storage.setRouteId(routeId)
            storage.setCurrentRouteId(routeId)
        }
        // Runs in all three branches, so a removed route passes a null status.
        updateLocalRouteStatus(route?.status)
    }

    // The first sync timestamp is reset when no route was stored before or the route id changed.
    internal suspend fun updateLocalTimestamps(routeId: Long?) {
        if (routeId == null) {
            storage.removeFirstSyncCurrentRouteTimestamp()
            storage.removeLastSuccessFetchRoute()
            return
        }
        storage.setLastSuccessFetchRoute(System.currentTimeMillis())
        // The incoming id is compared with the stored route id, so the result only makes sense if
        // this runs before saveRouteToLocalStorage writes the new id.
        val savedRouteId = storage.appDataStore.get(storage.routeIdKey)
        val isFirstRoute = savedRouteId == null
        val isRouteChanged = savedRouteId != null && savedRouteId != routeId
        if (!isFirstRoute && !isRouteChanged) return
        // Example: stored id 5 and incoming 7 reset the first-sync time. Incoming 5 returns early
        // and keeps it. No stored id also resets it.
        storage.setFirstSyncCurrentRouteTimestamp(System.currentTimeMillis())
    }

    // Copies the timers of the cached active waypoint and its operations onto the route read from local storage.
    internal suspend fun mergeCachedTimersWithLocalRoute(): Route? {
        val localRoute = getRouteFromLocalStorage()
        // The active waypoint is read from the in-memory route, not from storage. If there is
        // none, every timer below becomes null.
        val cachedActiveWaypoint = route?.waypoints?.findActiveWaypoint()?.copy()
        val mergedRoute = localRoute?.copy()
        mergedRoute?.waypoints?.findActiveWaypoint()?.timer = cachedActiveWaypoint?.timer
        // Operations are matched by id. A local operation with no cached match gets a null timer.
        mergedRoute?.waypoints?.findActiveWaypoint()?.operations?.forEach { operation ->
            operation.details.timer = cachedActiveWaypoint?.operations?.findById(operation.id)?.details?.timer
        }
        return mergedRoute
    }

    /**
     * The val route already produces a JVM getter named getRoute, so this function needs another
     * JVM name to avoid a signature clash.
     */
    @JvmName("currentRoute")
    fun getRoute(): Route? = route

    /**
     * True while the fetched route waits for the courier's acceptance.
     */
    val ordersBadgeFlow: Flow<Boolean> get() = NeedAcceptFlow(routeResultFlow)

    suspend fun updateOrdersBadgeState() = UpdateOrdersBadgeStateBlock(this)()

    /**
     * The id of the route shown last, when the current route is another one (the shown route has
     * ended); null otherwise. The current route becomes the shown one.
     */
    suspend fun checkLastDisplayedRoute(): Long? {
        val lastDisplayedRouteId = getLastDisplayedRouteId()
        val currentRouteId = getCurrentRouteId()
        // Example: displayed 3 and current 4 store 4 and return 3. Equal ids, including both null,
        // return null and write nothing.
        if (lastDisplayedRouteId == currentRouteId) return null
        SetLastDisplayedRouteIdBlock(this, currentRouteId)()
        return lastDisplayedRouteId
    }

    suspend fun refreshLastDisplayedRoute() = SetLastDisplayedRouteIdBlock(this, getCurrentRouteId())()

    override suspend fun clear() {
        // Only the storage is cleared. lastRouteRequestResult keeps its value.
        storage.clear()
    }

    override fun updateRouteWaypoints(waypoints: List<Waypoint>) {
        // If no route is cached, the call returns without changing the result.
        val data = route ?: return
        lastRouteRequestResult = lastRouteRequestResult.map(data.copy(waypoints = waypoints))
    }
}
