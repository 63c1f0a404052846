/*
 * Deletes stored modal notifications either by one Int id or by notification type, running each
 * deletion on the Default dispatcher through the local repository.
 */
package com.sysavik.delivery.courier.communications.domain.internal

import com.sysavik.delivery.courier.communications.domain.repository.ModalNotificationsLocalRepository
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationType
import com.sysavik.delivery.courier.core.communications.domain.useCase.MarkNotificationViewedUseCase
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MarkNotificationViewedUseCaseImpl(
    private val modalNotificationsLocalRepository: ModalNotificationsLocalRepository
) : MarkNotificationViewedUseCase {

    /**
     * The explicit Unit return type makes this overload return nothing, whatever deleteById
     * returns.
     */
    override suspend operator fun invoke(id: Int): Unit = withContext(Dispatchers.Default) {
        modalNotificationsLocalRepository.deleteById(id)
    }

    /**
     * This overload's return type is inferred from deleteByType's result.
     */
    override suspend operator fun invoke(type: KClass<out NotificationType>) = withContext(Dispatchers.Default) {
        modalNotificationsLocalRepository.deleteByType(type)
    }
}
