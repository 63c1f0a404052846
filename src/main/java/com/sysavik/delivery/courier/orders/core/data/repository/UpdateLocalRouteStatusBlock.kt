/*
 * Saves a route status locally as a JSON string in the repository's storage, or removes the stored
 * status when none is given.
 */
package com.sysavik.delivery.courier.orders.core.data.repository

import com.sysavik.delivery.courier.orders.core.domain.model.route.RouteStatus

internal class UpdateLocalRouteStatusBlock(
    private val repository: RouteRepositoryImpl,
    private val status: RouteStatus?,
) {
    suspend operator fun invoke() {
        // Encoding uses the repository's Json with the RouteStatus serializer, and a null status
        // skips encoding and stays null.
        val value = status?.let { repository.json.encodeToString(RouteStatus.serializer(), it) }
        with(repository.storage) {
            if (value == null) {
                removeRouteStatus()
            } else {
                setRouteStatus(value)
            }
        }
    }
}
