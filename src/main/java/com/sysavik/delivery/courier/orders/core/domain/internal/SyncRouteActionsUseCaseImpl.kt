/*
 * Uploads locally recorded route actions that are not yet synced, in stored order. It sends each
 * one with the seconds elapsed since the action before it and then flags it as synced.
 */
package com.sysavik.delivery.courier.orders.core.domain.internal

import com.sysavik.delivery.courier.core.exceptions.network.HttpException
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.orders.core.data.repository.ActionsRouteRepositoryImpl
import com.sysavik.delivery.courier.orders.core.data.repository.RouteRepositoryImpl
import com.sysavik.delivery.courier.orders.core.data.repository.getFirstSyncCurrentRouteTimestamp
import com.sysavik.delivery.courier.orders.core.domain.model.action.ActionHistoryItem
import com.sysavik.delivery.courier.orders.core.domain.useCase.SyncRouteActionsUseCase

class SyncRouteActionsUseCaseImpl internal constructor(
    val routeRepository: RouteRepositoryImpl,
    internal val actionsRouteRepository: ActionsRouteRepositoryImpl
) : SyncRouteActionsUseCase {

    /**
     * Returns false when history is empty or fully synced, otherwise true once every unsynced item
     * has been processed.
     */
    override suspend fun invoke(): Boolean {
        return withIOContext {
            val items = actionsRouteRepository.getHistoryActions()
            if (items.isEmpty()) {
                return@withIOContext false
            }
            val unsetItems = items.filter { it.synced.not() }
            if (unsetItems.isEmpty()) {
                return@withIOContext false
            }

            val currentRouteTimestamp = routeRepository.getFirstSyncCurrentRouteTimestamp()
            // Synced items are skipped, but they keep their index, so they still serve as the
            // predecessor for the next item's time delta.
            items.forEachIndexed { index, item ->
                if (item.synced) {
                    return@forEachIndexed
                }

                syncItem(items, item, index, currentRouteTimestamp)
            }

            return@withIOContext true
        }
    }

    private suspend fun syncItem(
        items: List<ActionHistoryItem>,
        item: ActionHistoryItem,
        index: Int,
        currentRouteTimestamp: Long?,
    ) {
        // The first item is measured from the route's first-sync timestamp, falling back to its
        // own timestamp (delta 0). Later items are measured from the preceding item. Example:
        // 10_000 then 14_500 gives 4 seconds.
        val previousActionTimestamp = when (index) {
            0 -> currentRouteTimestamp ?: item.timestamp
            else -> items[index - 1].timestamp
        }
        var currentActionTimestamp = item.timestamp

        // Time spent since the previous action, in seconds
        val timeSpentDelta = (currentActionTimestamp - previousActionTimestamp) / 1000
        try {
            actionsRouteRepository.doOfflineActionOnRoute(
                location = item.location,
                code = item.actionCode,
                deliveryId = item.deliveryId,
                reasonCode = item.reasonCode,
                comment = item.comment,
                confirmationCode = item.confirmationCode,
                sincePrevActionSec = timeSpentDelta
            )
        } catch (he: HttpException.ServerError) {
            // Rethrowing aborts the whole loop. This item and every later one stay unsynced.
            throw he
        } catch (he: HttpException) {
            // Non-server HTTP errors are dropped; the action is still marked as synced
        }

        // Only reached after a successful call or a non-server HTTP error. Any other exception
        // propagates and leaves the item unsynced.
        actionsRouteRepository.markActionAsSynced(item.actionCode, item.operationId)
    }
}
