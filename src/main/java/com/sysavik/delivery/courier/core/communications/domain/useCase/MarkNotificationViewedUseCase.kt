package com.sysavik.delivery.courier.core.communications.domain.useCase

import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationType
import kotlin.reflect.KClass

/**
 * Marks a modal notification viewed, by id or by type.
 */
interface MarkNotificationViewedUseCase {
    suspend operator fun invoke(id: Int)

    suspend operator fun invoke(type: KClass<out NotificationType>): Boolean
}

suspend inline operator fun <reified T : NotificationType> MarkNotificationViewedUseCase.invoke(): Boolean = invoke(T::class)
