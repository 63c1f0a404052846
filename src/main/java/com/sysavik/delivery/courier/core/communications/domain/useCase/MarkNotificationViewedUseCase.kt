package com.sysavik.delivery.courier.core.communications.domain.useCase

/**
 * Declares no members, so nothing is callable through this type.
 */
interface MarkNotificationViewedUseCase
