package com.sysavik.delivery.courier.orders.core.domain.useCase

/**
 * Sends the route actions stored offline; true when there were some to send.
 */
interface SyncRouteActionsUseCase {
    suspend operator fun invoke(): Boolean
}
