/*
 * Loads the courier route from the API unless local actions are still unsynced. It saves the
 * waypoints, timestamps and route, then stores the outcome in lastRouteRequestResult for later
 * cache reads.
 */
package com.sysavik.delivery.courier.orders.core.data.repository

import com.sysavik.delivery.courier.core.exceptions.network.HttpException
import com.sysavik.delivery.courier.core.model.RequestResult
import com.sysavik.delivery.courier.core.model.map
import com.sysavik.delivery.courier.orders.core.domain.model.route.Route
import com.sysavik.delivery.courier.sdk.logger.Logger

internal suspend fun RouteRepositoryImpl.fetchRouteFromApi(): RequestResult<Route?> {
    // This is true only when the list is non-empty and at least one action is unsynced, so an
    // empty list lets the fetch proceed.
    val hasUnsyncedActions = actionsRouteRepository.getUnsyncedActions()
        .let { it.isEmpty() || it.all { action -> action.synced } }.not()
    // While local actions are pending, the stored route is returned instead of the API one
    if (hasUnsyncedActions)
        return generateRequestResult()
    return try {
        Logger.debug("fetching route from API...", "AcmeFetchingRoute")
        val response = api.getRoute()
        // A missing route still saves an empty waypoint list.
        val waypointList = response.route?.waypoints ?: emptyList()
        waypointsResponseSaveRepository.saveResponseToDb(waypointList)
        val route = getRoute(response)
        val routeId: Long? = route?.id
        updateLocalTimestamps(routeId)
        saveRouteToLocalStorage(route)
        RequestResult.Success(route).also {
            Logger.debug("saved route to local storage: ${it.data?.id}", "AcmeFetchingRoute")
            lastRouteRequestResult = it
        }
    } catch (e: HttpException.Unauthorized) {
        // Unauthorized is rethrown to the caller instead of falling back to cached data.
        throw e
    } catch (e: Exception) {
        mergeCachedTimersWithLocalRoute().let { result ->
            RequestResult.Error(result, e).also {
                Logger.debug("saved error route to local storage: ${route?.id}", "AcmeFetchingRoute")
                lastRouteRequestResult = it.map(result)
            }
        }
    }
}
