/*
 * Reports whether the courier's current delivery list has any waypoints, reading the delivery
 * repository on the IO context and collapsing errors to false.
 */
package com.sysavik.delivery.courier.orders.core.domain.internal

import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.orders.core.data.repository.DeliveryRepositoryImpl
import com.sysavik.delivery.courier.orders.core.data.repository.RouteRepositoryImpl

class HasActiveOrdersUseCaseImpl(

    val deliveryRepository: DeliveryRepositoryImpl,

    val routeRepository: RouteRepositoryImpl

) {

    suspend operator fun invoke(): Boolean {
        return withIOContext {
            try {
                // A null response body, null waypoints or an empty waypoint list all give false.
                !deliveryRepository.fetchDeliveryList().data?.waypoints.isNullOrEmpty()
            } catch (e: Throwable) {
                // Any failure while loading the route counts as "no active orders"
                false
            }
        }
    }
}
