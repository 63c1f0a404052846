/*
 * Makes the repository fetch the route again when invoked.
 */
package com.sysavik.delivery.courier.orders.core.data.repository

internal class UpdateOrdersBadgeStateBlock(private val repository: RouteRepositoryImpl) {
    suspend operator fun invoke() {
        repository.fetchRoute()
    }
}
