package com.sysavik.delivery.courier.core.communications.domain.useCase

import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationType
import kotlin.reflect.KClass

/**
 * Marks stored modal notifications as viewed: one by its id, or every one of a type.
 */
interface MarkNotificationViewedUseCase {

    suspend operator fun invoke(id: Int)

    /**
     * True when a notification of the type was stored and is now marked.
     */
    suspend operator fun invoke(type: KClass<out NotificationType>): Boolean
}

suspend inline operator fun <reified T : NotificationType> MarkNotificationViewedUseCase.invoke(): Boolean =
    invoke(T::class)
