/*
 * Stores the id of the last displayed route in the repository's storage, or clears the stored id
 * when the given id is null.
 */
package com.sysavik.delivery.courier.orders.core.data.repository

internal class SetLastDisplayedRouteIdBlock(
    private val repository: RouteRepositoryImpl,
    private val routeId: Long?,
) {
    suspend operator fun invoke() {
        with(repository.storage) {
            // A null id removes the stored value rather than writing one.
            if (routeId == null) {
                removeLastDisplayedRouteId()
            } else {
                setLastDisplayedRouteId(routeId)
            }
        }
    }
}
