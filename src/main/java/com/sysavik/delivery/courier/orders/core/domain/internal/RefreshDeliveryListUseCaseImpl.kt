package com.sysavik.delivery.courier.orders.core.domain.internal

import com.sysavik.delivery.courier.core.model.RequestResult
import com.sysavik.delivery.courier.orders.core.data.repository.DeliveryRepositoryImpl
import com.sysavik.delivery.courier.orders.core.domain.model.route.Route

/**
 * Fetches the active route again (GET route/active); the repository stores the result in the route
 * cache, so the screens that watch it are refreshed too.
 */
class RefreshDeliveryListUseCaseImpl(
    private val deliveryRepository: DeliveryRepositoryImpl,
) {
    suspend operator fun invoke(): RequestResult<Route?> = deliveryRepository.fetchDeliveryList()
}
