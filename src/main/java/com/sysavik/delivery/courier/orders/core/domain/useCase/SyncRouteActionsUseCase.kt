package com.sysavik.delivery.courier.orders.core.domain.useCase

/**
 * Declares no members, so it serves only as a type.
 */
interface SyncRouteActionsUseCase
