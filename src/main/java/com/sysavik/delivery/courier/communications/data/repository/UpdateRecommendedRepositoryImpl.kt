/*
 * Stores an update recommendation as a modal notification through the modal notifications local
 * repository.
 */
package com.sysavik.delivery.courier.communications.data.repository

import com.sysavik.delivery.courier.communications.domain.repository.ModalNotificationsLocalRepository
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationDetails
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationType

/**
 * Кладёт в модальные уведомления рекомендацию обновить приложение; её показывает шторка
 * UpdateRecommendedBottomSheet.
 */
class UpdateRecommendedRepositoryImpl(
    private val modalNotificationsLocalRepository: ModalNotificationsLocalRepository,
) {
    suspend fun putUpdateRecommendedNotification() {
        // Only the type is set. Every other field of NotificationDetails keeps its default value.
        modalNotificationsLocalRepository.put(NotificationDetails(type = NotificationType.UpdateRecommended))
    }
}
